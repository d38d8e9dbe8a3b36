/*
 * Gets the current topic through unwrapTopic and turns its icon's colorValue into a Compose Color.
 * It returns null when the topic or the icon is missing.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal class TopicIconColorLambda(
    private val topicState: State<Topic?>
) : Function0<Color?> {
    override fun invoke(): Color? = AllThreadRepliesFragment.unwrapTopic(topicState)?.icon
        ?.let { Color(it.colorValue) }
}
