/*
 * Finishes the held activity when invoked, and does nothing if none is held.
 */
package settings

import androidx.activity.ComponentActivity

class FinishActivityAction2(
    val activity: ComponentActivity?
) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
