/*
 * Per-request settings in which every field is nullable and defaults to null, so a no-argument
 * instance sets nothing. Many fields share names and types with RequestOptions, and this class
 * adds lifecycle, sizeResolver, scale and interceptor and fetcher dispatchers.
 */
package app.image.request

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import imagesize.SizeResolver
import imagetransition.Transition
import kotlinx.coroutines.CoroutineDispatcher

data class RequestParameters(
    val lifecycle: Lifecycle? = null,
    val sizeResolver: SizeResolver? = null,
    val scale: Scale? = null,
    val interceptorDispatcher: CoroutineDispatcher? = null,
    val fetcherDispatcher: CoroutineDispatcher? = null,
    val decoderDispatcher: CoroutineDispatcher? = null,
    val transformationDispatcher: CoroutineDispatcher? = null,
    val transitionFactory: Transition.Factory? = null,
    val precision: Precision? = null,
    val bitmapConfig: Bitmap.Config? = null,
    val allowHardware: Boolean? = null,
    val allowRgb565: Boolean? = null,
    val memoryCachePolicy: CachePolicy? = null,
    val diskCachePolicy: CachePolicy? = null,
    val networkCachePolicy: CachePolicy? = null
)
