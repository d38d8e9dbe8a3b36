package app.ui.home

import android.content.Intent
import android.os.Build
import app.profile.SnackbarVariant
import app.routing.DownloadStarter
import app.routing.PermissionCallback
import cn.cyratia.mew.ui.home.MainActivity
import analytics.Analytics
import cn.cyratia.mew.utils.FileDownloader
import toast.ToastHelper
import com.blankj.utilcode.util.UtilsTransActivity
import com.blankj.utilcode.util.d_2
import com.blankj.utilcode.util.i_2
import java.util.ArrayList
import java.util.LinkedHashSet

internal class StartUpdateDownloadAction(private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
    Analytics.track("update_download")

    val downloader = FileDownloader(activity)

    with(downloader) {
      successCallback = DownloadCompleteHandler(downloader)
      failureCallback = DownloadFailedToast
    }

    ToastHelper.of(activity).showVariant("开始在后台下载更新包", SnackbarVariant.SUCCESS, 1500)
    // Version info must already be loaded. A null value throws here.
    val url = activity.viewModel.versionLiveData.value!!.url

    val starter = DownloadStarter(downloader, url)
    // Granted only when the group resolves to known permissions that are all granted.
    val permissions = d_2.b("STORAGE")
    var granted = false
    // A non-empty second list forces the request path, even if every entry in the first list is
    // granted.
    if ((permissions.second as List<*>).isEmpty()) {
      granted = (permissions.first as List<*>).all { d_2.c(it as String) }
    }
    if (granted) {
      starter()
    } else {
      val update =
        d_2("STORAGE")
      update.c =
        PermissionCallback(
          starter
        )
      // The working collections start empty and are filled from d_2.b below.
      update.d = LinkedHashSet()
      update.e = ArrayList()
      update.f = ArrayList()
      update.g = ArrayList()
      update.h = ArrayList()
      val requested = d_2.b(*update.a)
      update.d.addAll(requested.first as Collection<String>)
      update.g.addAll(requested.second as Collection<String>)
      // Below API 23, permissions are granted at install time, so every requested one counts as
      // granted.
      if (Build.VERSION.SDK_INT < 23) {
        update.f.addAll(update.d)
        update.g()
      } else {
        // Splits permissions into granted (f) and still missing (e). Only missing ones open the
        // helper activity.
        for (permission in update.d) {
          if (d_2.c(permission)) {
            update.f.add(permission)
            continue
          }
          update.e.add(permission)
        }
        if (update.e.isEmpty()) {
          update.g()
        } else {
          // Ask for the missing permissions from a transparent helper activity.
          val delegate = d_2.b_2.b
          val intent = Intent(i_2.a(), UtilsTransActivity::class.java)
          intent.putExtra("extra_delegate", delegate)
          intent.putExtra("TYPE", 1)
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          i_2.a().startActivity(intent)
        }
      }
    }
  }
}
