package node.my.ui

import android.view.View
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import cn.cyratia.mew.ui.user.RelationshipActivity
import cn.cyratia.mew.ui.user.UserPageActivity

class NodeMyOptionClickListener(val fragment: NodeMyFragment, val mode: Int) : View.OnClickListener {
    /**
     * Mode 0 (follower count) opens the signed-in user's relationship lists, mode 1 (my homepage)
     * the user's page. A detached fragment does nothing.
     */
    override fun onClick(v: View) {
        val context = fragment.context ?: return
        val userId = CoreAccess.core.currentUserId()
        when (mode) {
            0 -> fragment.startActivity(RelationshipActivity.createIntent(context, userId))
            1 -> fragment.startActivity(UserPageActivity.createIntent(context, userId))
        }
    }
}
