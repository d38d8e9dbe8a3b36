/*
 * Hands a downloaded APK file to whichever activity handles package-archive view intents, started
 * from the given activity. From API 24 the file goes out as a FileProvider content URI; below
 * that, as a plain file URI.
 */
package app.ui.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import cn.cyratia.mew.utils.FileDownloader
import com.blankj.utilcode.util.LogUtils
import java.io.File

internal class InstallApkAction(
  private val downloader: FileDownloader,
  private val file: File,
  val activity: Activity
) : () -> Unit {

  override operator fun invoke() {
    try {
      val intent = Intent(Intent.ACTION_VIEW).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

          // The authority is the downloader activity's package name plus ".provider" and has to
          // match a FileProvider declared in the manifest.
          val uri = FileProvider.getUriForFile(
            downloader.activity,
            "${downloader.activity.packageName}.provider",
            file
          )
          setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
          setDataAndType(
            Uri.fromFile(file),
            "application/vnd.android.package-archive"
          )
        }
      }
      activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // Only ActivityNotFoundException is caught and logged; other exceptions, such as one from a
      // bad provider authority, reach the caller.
      LogUtils.d("OPEN FAILED")
    }
  }
}
