/*
 * Invoke returns a 12dp radius in pixels as a Float for ordinal 0, otherwise a new empty Path;
 * callers cast the Any result.
 */
package app.profile

import android.graphics.Path
import app.util.dpToPx

class RadiusProvider private constructor(private val ordinal: Int) : () -> Any {
    override fun invoke(): Any {
        return when (ordinal) {
            0 -> dpToPx(12f).toFloat()
            else -> Path()
        }
    }

    companion object {
        val RADIUS_PROVIDER = RadiusProvider(0)
        val PATH_PROVIDER = RadiusProvider(1)
    }
}
