/*
 * Returns the icon URL of the topic obtained through unwrapTopic, or null when the topic or the
 * icon is absent.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment
import androidx.compose.runtime.State

internal class TopicIconUrlLambda(private val topicState: State<Topic?>) : Function0<String?> {
    override fun invoke(): String? = AllThreadRepliesFragment.unwrapTopic(topicState)?.icon?.url
}
