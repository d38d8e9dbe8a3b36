/*
 * Function object returning a view's measuredWidth, which is meaningful only once the view has
 * been measured.
 */
package app.thought

import android.view.View

    class MeasuredWidthGetter : (View) -> Int {
        override fun invoke(it: View) = it.measuredWidth
    }
