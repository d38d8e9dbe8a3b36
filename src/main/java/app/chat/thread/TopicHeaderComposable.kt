/*
 * Renders TopicHeader for the observed topic. Close finishes the activity, share opens the share
 * dialog, and a click anywhere on the header hides the soft keyboard.
 */
package app.chat.thread

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class TopicHeaderComposable internal constructor(
    private val topic: LiveData<Topic>,
    private val activity: NodeThreadActivity
) {
    @Composable
    operator fun invoke() {
        // The interaction source is remembered across recompositions
        val interactionSource = remember { MutableInteractionSource() }
        // New callback objects are built on each recomposition; each holds only the activity
        // reference.
        TopicHeader(
            topic,
            ClosePageReference(activity),
            SharePageReference(activity),
            Modifier.clickable(
                interactionSource,
                null,
                onClick = InvokeNodeLambda(activity)
            )
        )
    }
}
