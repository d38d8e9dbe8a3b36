/*
 * Uploads a video and exchanges its uploader ID for a service media ID, returning null if no
 * uploader ID comes back.
 */
package app.media.upload

import app.network.ApiService

internal class UploadVideoLambda(
    private val path: String,
    private val callback: UploadCallback?
) {
    suspend operator fun invoke(): String? {
        val videoId = MediaUploads.uploadVideoTask(path, callback)
        if (videoId.isNullOrEmpty()) return null
        return ApiService.mediaApi().videoByVolcId(videoId).id
    }
}
