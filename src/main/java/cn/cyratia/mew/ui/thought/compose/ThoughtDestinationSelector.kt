/*
 * Hands each chosen destination type straight to the compose activity's updateTopicSelector.
 */
package cn.cyratia.mew.ui.thought.compose

import thoughtcompose.ThoughtDestinationType

class ThoughtDestinationSelector(private val source: ThoughtComposeActivity)
    : ((ThoughtDestinationType) -> Unit) {
    override fun invoke(value: ThoughtDestinationType) {
        source.updateTopicSelector(value)
    }
}
