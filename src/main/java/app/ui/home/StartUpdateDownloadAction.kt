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
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

internal class StartUpdateDownloadAction(private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
    Analytics.track("update_download")

    val downloader = FileDownloader(activity)

    with(downloader) {
      successCallback = DownloadCompleteHandler(downloader)
      failureCallback = DownloadFailedToast
    }

    ToastHelper.of(activity).show("开始在后台下载更新包", SnackbarVariant.SUCCESS, 1500)
    // Version info must already be loaded. A null value throws here.
    val url = activity.viewModel.latestVersion.value!!.url

    val starter = DownloadStarter(downloader, url)
    // Granted only when the group resolves to known permissions that are all granted; otherwise
    // the missing ones are asked for from blankj's transparent helper activity.
    if (PermissionUtils.isGranted(*PermissionConstants.getPermissions(PermissionConstants.STORAGE))) {
      starter()
    } else {
      PermissionUtils.permission(PermissionConstants.STORAGE).callback(PermissionCallback(starter)).request()
    }
  }
}
