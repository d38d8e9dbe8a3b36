/*
 * Finishes the wrapped activity when invoked; a null activity makes it a no-op.
 */
package app.parcel

import androidx.activity.ComponentActivity

internal class ActivityFinishAction(
        private val activity: ComponentActivity?
) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
