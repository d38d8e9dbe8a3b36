/*
 * Handles a join click on a node home screen by recording an analytics event, then opening the
 * application screen for the fragment's node with the given question.
 */
package app.node.home

import app.analytics.Analytics
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment

class NodeJoinClickHandler(
    val fragment: NodeHomeFragment
) : Function1<NodeQuestion, Unit> {

    override fun invoke(question: NodeQuestion) {
        Analytics.track("node_home_join_click")
        // requireContext throws when the fragment is not attached to a context.
        fragment.startActivity(
            fragment.requireContext().let { context ->
                NodeApplicationActivity.createIntent(
                    context, fragment.nodeId, question
                )
            }
        )
    }
}
