package app.invite

import android.app.Activity
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity

/** Opens the application form for the node's join question. */
class InviteCallback(private val activity: Activity) : (NodeQuestion) -> Unit {
    override fun invoke(question: NodeQuestion) {
        activity.startActivity(NodeApplicationActivity.createIntent(activity, question.nodeId, question))
    }
}
