/*
 * When a topic is clicked, the fragment starts NodeActivity with an intent built from the
 * activity, the topic's nodeId and its id.
 */
package cn.cyratia.mew.ui.user

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.UserThoughtListFragment
import kotlin.jvm.internal.Lambda

internal class UserThoughtTopicClickAction(val fragment: UserThoughtListFragment, val activity: UserPageActivity) : Lambda<Unit>(1), (Topic) -> Unit {
    override fun invoke(p1: Topic) {
        fragment.startActivity(NodeActivity.Launcher.createIntent(activity, p1.nodeId, p1.id))
    }
}
