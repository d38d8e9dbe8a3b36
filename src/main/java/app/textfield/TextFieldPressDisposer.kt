/*
 * Cleans up any unfinished press when a disposable effect leaves the composition. On dispose it
 * reads the press held in the shared state, emits a Cancel for that press on the interaction
 * source, and then clears the state. If no press is stored, nothing is emitted.
 */
package app.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class TextFieldPressDisposer(
    @JvmField val interactionState: MutableState<PressInteraction.Press?>,
    @JvmField val interactionSource: MutableInteractionSource
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose {
            interactionState.value?.let { press ->
                interactionSource.tryEmit(PressInteraction.Cancel(press))
                // Cleared after the emit, so a later dispose finds null and emits no second Cancel
                // for the same press.
                interactionState.value = null
            }
        }
    }
}
