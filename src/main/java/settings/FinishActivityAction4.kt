/*
 * Callback that finishes the held activity; a null activity does nothing.
 */
package settings

import androidx.activity.ComponentActivity

class FinishActivityAction4(
  @JvmField
  val activity: ComponentActivity?,
) : Function0<Unit> {
  override operator fun invoke() {
    activity?.finish()
  }
}
