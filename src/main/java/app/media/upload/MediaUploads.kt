/*
 * Wraps the callback-based image and video uploaders as suspend functions, returning a list of
 * strings for images or a single string for video, and null on a JSONException. Each call builds a
 * fresh SDK config from STS credentials and fixed service settings, registers a listener holding
 * the continuation, starts the upload, and then gives the caller's UploadCallback an Abortable
 * holding the same continuation. Images use a token supplied by the caller, while video fetches
 * its own from the media API.
 */
package app.media.upload

import cn.cyratia.mew.core.models.STSToken
import com.ss.ttuploader.TTImageUploaderConfig
import com.ss.ttuploader.TTImageUploaderTop
import com.ss.ttuploader.TTVideoUploaderConfigTop
import com.ss.ttuploader.TTVideoUploaderTop
import org.json.JSONException
import socket.Service
import kotlin.coroutines.suspendCoroutine

object MediaUploads {
    /**
     * This single Uploader has no fields, so calls share no state through it; each call creates
     * its own config and SDK uploader.
     */
    val uploader = Uploader()

    // The forms the upload lambdas call.
    suspend fun runUploadTask(sts: STSToken, filePaths: List<String>, callback: UploadCallback?) =
        uploader.uploadImages(sts, filePaths, callback)

    suspend fun uploadVideoTask(filePath: String, callback: UploadCallback?) = uploader.uploadVideo(filePath, callback)

    class Uploader {
        suspend fun uploadImages(
            sts: STSToken,
            filePaths: List<String>,
            callback: UploadCallback?
        ): List<String>? {
            // Only JSONException is caught and turned into null; any other exception from setup or
            // from the suspension propagates to the caller.
            return try {
                val config = TTImageUploaderConfig()
                val uploader = TTImageUploaderTop()
                config.mSecretAccessKey = sts.secretAccessKey
                config.mAccessKeyId = sts.accessKeyId
                config.mSessionToken = sts.sessionToken
                config.mExpiredTime = sts.expiredTime
                config.mFilePathNames = filePaths.toTypedArray()
                // The count matches the array length; for example, three paths give an array of
                // three entries and a count of 3.
                config.mFileCount = filePaths.size
                config.mSpace = "YOUR_IMAGEX_SERVICE_ID"
                config.mRegion = "cn-north-1"
                config.mFileType = "image"
                config.mImageHostName = "imagex.volcengineapi.com"
                config.mSocketNum = 4
                config.mFileRetryCount = 3
                // Handed to the listener and never read here; the function's result is whatever
                // value resumes the continuation.
                val mediaIds = ArrayList<String>()
                // The coroutine stays suspended until the listener or the abortable resumes the
                // continuation, since only those two receive it. The listener and config are set
                // before start().
                suspendCoroutine<List<String>> { continuation ->
                    uploader.setListener(ImageUploadListener(uploader, callback, continuation, mediaIds))
                    uploader.setUploadConfig(config)
                    uploader.start()
                    // The canceller is handed over only after start(), and not at all when
                    // callback is null.
                    callback?.setCanceller(ImageUploadAbortable(uploader, continuation))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        suspend fun uploadVideo(
            filePath: String,
            callback: UploadCallback?
        ): String? {
            return try {
                // Unlike uploadImages, this function fetches its own token inside the try, so a
                // JSONException from that call also yields null.
                val sts = Service.mediaApi().videoSTSToken()
                val uploader = TTVideoUploaderTop()
                val config = TTVideoUploaderConfigTop()
                config.mSecretAccessKey = sts.secretAccessKey
                config.mAccessKeyId = sts.accessKeyId
                config.mSessionToken = sts.sessionToken
                config.mExpiredTime = sts.expiredTime
                config.mFilePathName = filePath
                config.mSpace = "YOUR_VOD_SPACE_NAME"
                config.mFileType = "video"
                config.mRegion = "cn-north-1"
                config.mVideoHostName = "vod.volcengineapi.com"
                suspendCoroutine<String> { continuation ->
                    uploader.setListener(VideoUploadListener(uploader, callback, continuation))
                    uploader.setUploadConfig(config)
                    uploader.start()
                    callback?.setCanceller(VideoUploadAbortable(uploader, continuation))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
