package app.image.loader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image.request.ImageRequest
import app.image.request.RequestOptions
import app.image.size.DefaultSizeResolver
import app.image.size.ViewSizeResolver
import app.image.target.ViewTarget
import res.Drawables

object ImageRequestUtils {
    val DEFAULT_OPTIONS: RequestOptions = RequestOptions()

    /**
     * Whether this request may be served at a size other than the requested one: fixed for the
     * first two [ImageRequest.precision] modes, otherwise only when the size comes from a
     * [DefaultSizeResolver] that was not set explicitly, or from the same [ImageView] as the target.
     */
    fun ImageRequest.isImmediateRequest(): Boolean {
        // Modes are matched by ordinal, so reordering the precision enum changes this result.
        return when (precision.ordinal) {
            0 -> false
            1 -> true
            2 -> {
                val resolver = sizeResolver
                // A DefaultSizeResolver that was not explicitly set is accepted as is.
                if (defined.sizeResolver == null && resolver is DefaultSizeResolver) {
                    true
                } else {
                    // Otherwise the size must be measured from the very ImageView that shows the
                    // image, compared by identity.
                    val target = target
                    target is ViewTarget && resolver is ViewSizeResolver && target.view is ImageView &&
                        target.view === resolver.view
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /** Get the drawable or drawable resource which is used as an error/fallback/placeholder drawable. */
    fun ImageRequest.resolveDrawable(
        drawable: Drawable?,
        drawableResId: Int?,
        defaultDrawable: Drawable?
    ): Drawable? {
        // Priority: explicit drawable, then resource id, then defaultDrawable.
        return when {
            drawable != null -> drawable
            // A resource id of 0 yields null and does not fall back to defaultDrawable.
            drawableResId != null -> if (drawableResId == 0) null
            else Drawables.getDrawable(context, drawableResId)
            else -> defaultDrawable
        }
    }
}
