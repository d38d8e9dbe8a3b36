/*
 * Turns image uploader notifications into callback events and into the result of a suspended
 * coroutine. The store URI of each finished image is appended to the shared mediaIds list, and
 * that list is handed to the continuation when the all-done event arrives. A failure event instead
 * resumes the continuation with an IOException. Both of these final events close the uploader
 * before resuming.
 */
package app.media.upload

import com.blankj.utilcode.util.LogUtils
import com.ss.ttuploader.TTImageInfoTop
import com.ss.ttuploader.TTImageUploaderListenerTop
import com.ss.ttuploader.TTImageUploaderTop
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ImageUploadListener(
    private val uploader: TTImageUploaderTop,
    private val callback: UploadCallback?,
    private val continuation: Continuation<List<String>>,
    private val mediaIds: MutableList<String>
) : TTImageUploaderListenerTop {
    override fun onNotify(type: Int, index: Long, info: TTImageInfoTop?) {
        when (type) {
            // progress update
            1 -> {
                // Progress arrives on a 0–100 scale and is scaled to 0–1, so 40 becomes 0.4f.
                callback?.onProgress(info!!.mProgress / 100f)
            }
            // a single image finished uploading
            3 -> {
                LogUtils.d("runUploadTask: uploaded image completed with VolcEngine Media ID ${info!!.mStoreUri}")
                // IDs are collected in the order the completion events arrive.
                mediaIds.add(info.mStoreUri)
                callback?.onStart()
            }
            // upload failed
            4 -> {
                uploader.close()
                callback?.onError()
                LogUtils.e(
                    "VolcEngine Upload Failed",
                    type,
                    index,
                    info!!.mMediaInfo,
                    info.mProgress,
                    info.mFileIndex,
                    info.mErrcode,
                    info.mStoreUri
                )
                continuation.resumeWithException(IOException("upload image failed"))
            }
            // all images uploaded
            0 -> {
                uploader.close()
                callback?.onComplete()
                continuation.resume(mediaIds)
            }
        }
    }
}
