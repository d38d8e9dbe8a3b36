/*
 * Function object returning 6 dp converted to pixels by dpToPx, as a Float.
 */
package app.thought

import app.util.dpToPx

    class SixDpProvider : () -> Float {
        override fun invoke() = dpToPx(6f).toFloat()
    }
