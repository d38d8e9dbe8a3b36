/*
 * Hands a chosen topic and its node name to the compose activity's setTopic.
 */
package cn.cyratia.mew.ui.thought.compose

import cn.cyratia.mew.core.models.Topic

class TopicDataSetter(private val source: ThoughtComposeActivity)
    : (Topic, String) -> Unit {
    override fun invoke(topic: Topic, nodeName: String) {
        source.setTopic(topic, nodeName)
    }
}
