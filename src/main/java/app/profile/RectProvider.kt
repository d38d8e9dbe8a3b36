/*
 * Both constants return a new empty RectF on every invoke, because both branches call createRect;
 * the ordinal only tells the two instances apart.
 */
package app.profile

import android.graphics.RectF

class RectProvider private constructor(private val value: Int) : () -> Any {
    override fun invoke(): Any {
        return when (value) {
            0 -> createRect()
            else -> createRect()
        }
    }

    private fun createRect(): RectF = RectF()


    companion object {
        val RECT_PROVIDER = RectProvider(0)
        val RECT_PROVIDER_ALT = RectProvider(1)
    }
}
