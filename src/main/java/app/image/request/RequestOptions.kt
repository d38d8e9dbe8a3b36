/*
 * Non-null defaults for an image request: coroutine dispatchers, transition, precision, bitmap
 * settings, placeholder drawables and the three cache policies.
 */
package app.image.request

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.image.loader.ImageUtils
import imagetransition.Transition
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

data class RequestOptions(
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val decoderDispatcher: CoroutineDispatcher = ioDispatcher,
    val transformationDispatcher: CoroutineDispatcher = decoderDispatcher,
    // Image
    val transitionFactory: Transition.Factory = Transition.Factory.NONE,
    val precision: Precision = Precision.DEFAULT,
    // Bitmaps
    val bitmapConfig: Bitmap.Config = ImageUtils.DEFAULT_CONFIG,
    val allowHardware: Boolean = true,
    val allowRgb565: Boolean = false,
    // Placeholders
    val placeholder: Drawable? = null,
    val error: Drawable? = null,
    val fallback: Drawable? = null,
    // Policies
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val networkCachePolicy: CachePolicy = CachePolicy.ENABLED
)
