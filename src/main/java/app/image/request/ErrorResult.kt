/*
 * Failed image result holding an optional drawable, its request and the causing throwable.
 */
package app.image.request

import android.graphics.drawable.Drawable

data class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable
) : ImageResult()
