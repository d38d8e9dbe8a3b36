/*
 * Holds one queued message and sends it in two steps: an optional image upload on the IO
 * dispatcher, then the message request through the core messages service carrying the uploaded
 * path. The cancelled flag is checked before the upload and again before the request, so setting
 * it between steps stops the send. An upload abort becomes MessageSendingCancelledException, and
 * any other upload error becomes a NetworkException with code 500.
 */
package app.ack

import app.media.upload.Abortable
import app.media.upload.AbortException
import app.media.upload.UploadCallback
import app.media.upload.UploadImageLambda
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import socket.NetworkException

class MessageSendingTask(
    val cache: ObjectCache,
    val topicId: String,
    val nonce: String,
    val payload: MessageSendingPayload,
    val refId: String?
) {

    @Volatile
    var cancelled: Boolean = false
    /**
     * Set by the uploader through setCanceller while an upload runs and cleared once a path comes
     * back, so other code can abort an upload in progress.
     */
    var mediaHandle: Abortable? = null
    /**
     * Completed by the queue's worker after send returns or throws.
     */
    val completion = CompletableDeferred<Unit>()

    @Volatile
    var active = true

    @Throws(MessageSendingCancelledException::class, NetworkException::class)
    suspend fun send() {
        if (cancelled) throw MessageSendingCancelledException()
        val pathList = arrayListOf<String>()
        val imagePath = payload.imagePath
        try {
            if (imagePath != null) {
                val path = withContext(
                    Dispatchers.IO) {
                    UploadImageLambda(imagePath, object : UploadCallback {
                        override fun onStart() {
                        }

                        override fun onError() {
                        }

                        override fun onProgress(progress: Float) {
                        }

                        override fun onComplete() {
                        }

                        override fun setCanceller(h: Abortable) {
                            mediaHandle = h
                        }
                    })()
                }
                // A null path adds no file, and the message is still sent with an empty upload
                // list.
                if (path != null) {
                    pathList.add(path)
                    this.mediaHandle = null
                }
            }
        } catch (e: AbortException) {
            throw MessageSendingCancelledException()
        } catch (e: Exception) {
            throw NetworkException(500, 0, "upload image failed")
        }
        if (cancelled) throw MessageSendingCancelledException()
        // active turns false only after both cancellation checks have passed, just before the
        // request is issued.
        active = false
        val client = CoreAccess.getCore().services.messages
        client.sendMessageRequest(
            cache,
            topicId,
            nonce,
            payload.content,
            uploadedFiles = pathList,
            stamp = payload.stamp,
            thought = payload.thought,
            refId = refId
        )
    }
}
