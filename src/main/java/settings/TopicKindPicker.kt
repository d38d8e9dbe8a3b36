/*
 * Renders one chat style option as text, labelled through the context, in bold when it equals the
 * style held in the shared state.
 */
package settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight

class TopicKindPicker(
    val context: Context,
    val kindState: MutableState<ChatStyle>
) : @Composable (ChatStyle) -> Unit {
    @Composable
    override fun invoke(kind: ChatStyle) {
        Text(
            text = kind.label(context),
            fontWeight = if (kindState.value == kind) {
                FontWeight.Bold
            } else {
                FontWeight.Normal
            }
        )
    }
}
