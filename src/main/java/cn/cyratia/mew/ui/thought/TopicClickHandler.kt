/*
 * Logs the click, stores the topic id in the fragment's sourceKey, then launches ObsaRixActivity
 * for the topic's node and id through startActivityLauncher.
 */
package cn.cyratia.mew.ui.thought

import analytics.Analytics
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity

class TopicClickHandler(val fragment: ThoughtListFragment) : (Topic) -> Unit {
  override fun invoke(topic: Topic) {
    Analytics.track("discussion_central_imcard_click")
    fragment.sourceKey = topic.id
    fragment.startActivityLauncher.launch(ObsaRixActivity.createIntent(fragment.requireContext(), topic.nodeId, topic.id))
  }
}
