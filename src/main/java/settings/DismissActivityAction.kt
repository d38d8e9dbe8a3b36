/*
 * Finishes the given activity when invoked; does nothing if it is null.
 */
package settings

import androidx.activity.ComponentActivity

class DismissActivityAction(val activity: ComponentActivity?) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
