/*
 * Renders one NodePushMode as a text label in a list of choices. It reads the shared selection
 * state on each composition, so a change to that state restyles the label.
 */
package settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import cn.cyratia.mew.core.models.NodePushMode

/**
 * Exactly one kind, the one equal to state.value, renders bold; others render plain.
 */
internal class KindIconItem(private val context: Context, private val state: MutableState<NodePushMode>) {
    @Composable
    operator fun invoke(kind: NodePushMode) {
        // A display name that comes back null shows as an empty label instead of failing.
        Text(
                text = kind.getDisplayName(context).orEmpty(),
                fontWeight = if (state.value == kind) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                },
        )
    }
}
