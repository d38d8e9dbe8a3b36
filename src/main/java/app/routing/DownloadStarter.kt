/*
 * Starts a DownloadManager download of url into the app's external downloads directory. It records
 * the target file, the manager and the download id on the shared FileDownloader, and registers
 * that downloader's receiver for the download-complete broadcast. Being a () -> Unit, it can be
 * stored and run later.
 */
package app.routing

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import cn.cyratia.mew.utils.FileDownloader
import com.blankj.utilcode.util.LogUtils
import java.io.File

class DownloadStarter(private val downloader: FileDownloader, private val url: String) : () -> Unit {
  override fun invoke() {
    val activity = downloader.activity

    // Takes the text after the last slash, so .../app.apk gives app.apk, and a URL with no slash
    // is used whole.
    val filename = url.substring(url.lastIndexOf("/") + 1)
    val request = DownloadManager.Request(Uri.parse(url)).apply {
      setAllowedOverRoaming(false)

      setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      setTitle("Mew 更新装置")
      setDescription("$filename 下载中...")
    }

    val downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    downloadDir?.mkdirs()

    // If the directory is unavailable, nothing is enqueued and only an error is logged.
    if (downloadDir == null) {
      LogUtils.e("FileDownloader", "下载目录创建失败")
    } else {
      downloader.file = File(downloadDir, filename)
      if (downloader.file.exists()) {
        downloader.file.delete()
        LogUtils.d("FileDownloader", "successfully deleted last version: $filename")
      }

      request.setDestinationUri(Uri.fromFile(downloader.file))
      LogUtils.d("FileDownloader downloading file to", Uri.fromFile(downloader.file).toString())

      // The manager is looked up once, then reused.
      if (downloader.downloadManager == null) {
        downloader.downloadManager = downloader.receiverActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
      }

      downloader.downloadManager?.let { downloader.downloadId = it.enqueue(request) }
      downloader.receiverActivity.registerReceiver(
        downloader.receiver,
        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
      )
    }
  }
}
