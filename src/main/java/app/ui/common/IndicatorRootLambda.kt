/*
 * When kind is 0, finds the indicator_root LinearLayout in a LoadingIndicatorView target and
 * passes it through f0_2.b and o_2.D. Any other kind casts target to e0_2 and returns s().
 */
package app.ui.common

import android.view.ViewGroup
import android.widget.LinearLayout

import cn.cyratia.mew.R
import cn.cyratia.mew.widgets.LoadingIndicatorView

import eh.e0_2

import ij.o_2

import v3.f0_2

// Two lambdas sharing one class; kind selects which body runs.
class IndicatorRootLambda(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val view = (target as LoadingIndicatorView).findViewById<LinearLayout>(R.id.indicator_root)
                o_2.D(f0_2.b(view as ViewGroup))
            }
            else -> (target as e0_2).s()
        }
    }
}
