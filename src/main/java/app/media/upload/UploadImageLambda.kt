/*
 * Uploads one local image and turns it into a service media ID. It fetches an STS token, runs the
 * image upload, then registers each returned store URI with the API concurrently and returns the
 * first resulting ID, or null when the upload yields null.
 */
package app.media.upload

import app.network.ApiService
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class UploadImageLambda(
    private val path: String,
    private val callback: UploadCallback?
) {
    suspend operator fun invoke(): String? {
        val paths = listOf(path)
        return withContext(Dispatchers.IO) {
            coroutineScope {
                val sts = ApiService.mediaApi().imageSTSToken()
                // awaitAll keeps list order, so first() maps to the first URI; an empty list makes
                // first() throw.
                MediaUploads.runUploadTask(sts, paths, callback)?.map {
                    async {
                        val response = ApiService.mediaApi().imageByVolcId(it)
                        LogUtils.d("uploadImages: created Service Media with VolcEngine Media ID $it -> as -> Service Media ID $response")
                        response
                    }
                }?.awaitAll()?.map { it.id }
            }
        }?.first()
    }
}
