/*
 * Compact mode passes the thought's reply count and the click handler to ViewTopicButton;
 * otherwise they go to ViewTopicText.
 */
package app.thought

import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.models.Thought

@Composable
fun ReplyCountComposable(
    compact: Boolean,
    thought: Thought,
    onClick: () -> Unit
) {
    if (compact) ViewTopicButton(thought.replyMessageCount, onClick)
    else ViewTopicText(thought.replyMessageCount, onClick)
}
