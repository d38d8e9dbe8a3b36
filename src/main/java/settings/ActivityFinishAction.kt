/*
 * Closes the held activity when invoked, or does nothing when null.
 */
package settings

import androidx.activity.ComponentActivity

class ActivityFinishAction(private val activity: ComponentActivity?) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
