/*
 * Closes the held activity when invoked; does nothing if it is null.
 */
package settings

import androidx.activity.ComponentActivity

internal class FinishActivityAction3(private val context: ComponentActivity?) : () -> Unit {
    override fun invoke() {
        context?.finish()
    }
}
