/*
 * Ordinal 0 returns dpToPx(2f) as dpToPx gives it, without the toFloat that RadiusProvider
 * applies; ordinal 1 returns a new Path.
 */
package app.profile

import android.graphics.Path
import app.util.dpToPx

class SizeOrPathProvider private constructor(private val ordinal: Int) : () -> Any {
    override fun invoke(): Any {
        return when (ordinal) {
            0 -> dpToPx(2f)
            else -> Path()
        }
    }

    companion object {
        val SIZE_PROVIDER = SizeOrPathProvider(0)
        val PATH_PROVIDER = SizeOrPathProvider(1)
    }
}
