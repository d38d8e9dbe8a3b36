/*
 * Reads the icon URL straight from the topic State, without unwrapTopic.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Topic
import androidx.compose.runtime.State

internal class TopicIconUrlStateLambda(
	private val topicState: State<Topic?>
) : Function0<String?> {
	override fun invoke(): String? = topicState.value?.icon?.url
}
