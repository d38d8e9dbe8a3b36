/*
 * Handles a clicked topic the same way: the fragment starts NodeActivity with an intent carrying
 * the topic's nodeId and id.
 */
package cn.cyratia.mew.ui.user

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.UserThoughtListFragment
import kotlin.jvm.internal.Lambda

internal class UserThoughtTopicClickAction2(val fragment: UserThoughtListFragment, val activity: UserPageActivity) : Lambda<Unit>(1), (Topic) -> Unit {
    override fun invoke(p1: Topic) {
        fragment.startActivity(NodeActivity.Launcher.createIntent(activity, p1.nodeId, p1.id))
    }
}
