/*
 * Runs as the download success callback and asks, in a dialog over the current top activity,
 * whether to install the downloaded file now.
 */
package app.ui.home

import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.utils.FileDownloader
import com.blankj.utilcode.util.ActivityUtils
import java.io.File

internal class DownloadCompleteHandler(
  private val downloader: FileDownloader
) : Function1<File, Unit> {

  override operator fun invoke(file: File) {
    val activity = ActivityUtils.getTopActivity()
    // If ActivityUtils.getTopActivity() returns null, no install dialog is shown.
    activity?.let { activity ->
      val dialog = MessageDialog(activity, 1)
      with(dialog) {
        setTitleAndMessage("更新包下载完成", "Update Download Completed")
        setMessage("是否要现在安装?")
        setCancelText("取消")
        setConfirmText("安装")
        // Install runs only on confirm, with this handler's downloader and file and the same
        // activity the dialog was built on.
        confirmAction = InstallApkAction(downloader, file, activity)
        show()
      }
    }
  }
}
