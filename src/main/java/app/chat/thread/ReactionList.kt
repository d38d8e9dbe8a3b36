/*
 * Shows a message's reactions as wrapping chips. MessageReactions builds a snapshot list of copied
 * reactions, ReactionRow draws it with 4dp gaps, and a chip tap reaches the caller as the message
 * id, the resolved stamp and that same list, so the caller can edit the list and the row redraws.
 */
package app.chat.thread

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.getStamp
import com.google.accompanist.flowlayout.FlowRow
import app.profile.showReaction

@Composable
fun ReactionRow(
    reactions: SnapshotStateList<Reaction>,
    onClickReaction: ((Reaction) -> Unit),
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier.padding(top = 4.dp),
        mainAxisSpacing = 4.dp,
        crossAxisSpacing = 4.dp,
    ) {
        // Each chip is keyed by its reaction so its composition state follows that reaction as the
        // list changes.
        reactions.forEach { reaction ->
            key(reaction) {
                showReaction(reaction = reaction) {
                    onClickReaction(reaction)
                }
            }
        }
    }
}

@Composable
fun MessageReactions(
    message: Message?,
    onClickReaction: (String, Stamp, SnapshotStateList<Reaction>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt only when message?.reactions changes; a null message gives an empty list and so an
    // empty row.
    val reactions = remember(message?.reactions) {
        val reactions = mutableStateListOf<Reaction>()
        message?.reactions?.forEach { reaction ->
            reactions.add(
                Reaction(
                    count = reaction.count,
                    me = reaction.me,
                    stamp = reaction.stamp,
                )
            )
        }
        return@remember reactions
    }
    ReactionRow(
        reactions = reactions,
        onClickReaction = { reaction ->
            message?.id?.let { messageId ->
                reaction.stamp.getStamp()?.let { onClickReaction(messageId, it, reactions) }
            }
        },
        modifier = modifier
    )
}
