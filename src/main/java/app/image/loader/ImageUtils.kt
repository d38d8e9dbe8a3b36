/*
 * Helpers shared by the image loader: closing without checked exceptions, MIME lookup from a URL,
 * API-level-dependent bitmap configs, empty headers, and a per-View RequestManager kept in a view
 * tag.
 */
package app.image.loader

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import app.image.request.RequestManager
import app.image.size.Scale
import app.image.size.Size
import cn.cyratia.mew.R
import okhttp3.Headers
import java.io.Closeable

object ImageUtils {
    /** Closes this, ignoring checked exceptions; runtime exceptions are rethrown. */
    fun Closeable.closeQuietly() {
        try {
            close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) { }
    }

    /**
     * Resolves a MIME type from the extension of the last path segment of [url],
     * ignoring its fragment and query.
     */
    fun getMimeType(mime: MimeTypeMap, url: String?): String? {
        url ?: return null
        if (url.isBlank()) return null
        // For example, ".../photo.jpg?w=1#top" is cut to "photo.jpg" before its extension "jpg" is
        // looked up.
        return mime.getMimeTypeFromExtension(
            url.substringBefore('#')
                .substringBefore('?')
                .substringAfterLast('/')
                .substringAfterLast('.', missingDelimiterValue = "")
        )
    }

    /**
     * RGBA_F16 and HARDWARE are only available from Android O, so older devices fall back to
     * ARGB_8888.
     */
    val SUPPORTED_CONFIGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        arrayOf(Bitmap.Config.ARGB_8888)
    }

    val DEFAULT_CONFIG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Bitmap.Config.HARDWARE
    } else {
        Bitmap.Config.ARGB_8888
    }

    val EMPTY_HEADERS: Headers = Headers.Builder().build()

    fun View.requestManager(): RequestManager {
        var request = getTag(R.id.coil_request_manager) as? RequestManager
        if (request == null) {
            // The tag is read again under the view's lock so two racing callers cannot each create
            // and register a separate RequestManager as an attach-state listener.
            synchronized(this) {
                request = getTag(R.id.coil_request_manager) as? RequestManager
                if (request == null) {
                    request = RequestManager(this)
                    addOnAttachStateChangeListener(request)
                    setTag(R.id.coil_request_manager, request)
                }
            }
        }
        // request is non-null here after either the unlocked read or the locked branch.
        return request!!
    }

    fun Uri.isAndroidAssetUri(): Boolean {
        return scheme == "file" && pathSegments.firstOrNull() == "android_asset"
    }

    fun Size.toPixelSize(scale: Scale): Int {
        return when (this) {
            is Size.Pixels -> px
            else -> when (scale.ordinal) {
                // For a non-pixel size, scale ordinal 0 maps to Int.MIN_VALUE and ordinal 1 maps
                // to Int.MAX_VALUE.
                0 -> Int.MIN_VALUE
                1 -> Int.MAX_VALUE
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
