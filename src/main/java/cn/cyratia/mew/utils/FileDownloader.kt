/*
 * A BroadcastReceiver looks up the download by id and checks its status.
 */
package cn.cyratia.mew.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import java.io.File

/**
 * Watches a [DownloadManager] download and reports its result to
 * [successCallback] or [failureCallback].
 */
class FileDownloader(val activity: Activity) {
    /**
     * This must be set before the receiver gets a broadcast, or the `!!` in onReceive throws.
     */
    var downloadManager: DownloadManager? = null
    /**
     * This is the id the status query filters on.
     */
    var downloadId: Long = 0
    /**
     * This must be initialised before a successful download is reported, because it is handed to
     * successCallback.
     */
    lateinit var file: File

    var failureCallback: (() -> Unit)? = null
    var successCallback: ((File) -> Unit)? = null

    /**
     * The receiver unregisters itself through this activity, so it must be the one the receiver
     * was registered on.
     */
    var receiverActivity: Activity = activity

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val query = DownloadManager.Query()
            query.setFilterById(this@FileDownloader.downloadId)
            val c = this@FileDownloader.downloadManager!!.query(query)

            // When no row matches the id, the cursor is only closed and the receiver stays
            // registered.
            if (c.moveToFirst()) {
                val index = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                when (c.getInt(index)) {
                    // Failure and success are the two final states. Both unregister the receiver
                    // before calling back, so at most one callback runs per registration.
                    DownloadManager.STATUS_FAILED -> {
                        c.close()
                        receiverActivity.unregisterReceiver(this)
                        failureCallback?.invoke()
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        c.close()
                        receiverActivity.unregisterReceiver(this)
                        successCallback?.invoke(this@FileDownloader.file)
                        LogUtils.d("DOWNLOAD SUCCESS")
                    }
                    else -> {
                        // Only release the cursor.
                        // Other possible cases are:
                        // STATUS_PENDING: Service queued the operation.
                        // STATUS_RUNNING: Downloading
                        // STATUS_PAUSED
                        c.close()
                    }
                }
            } else {
                c.close()
            }
        }
    }
}
