package node.my.ui

import android.content.Intent
import android.view.View
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import cn.cyratia.mew.ui.user.BookmarkActivity
import cn.cyratia.mew.ui.user.RelationshipActivity

class NodeMyBookmarkClickListener(val fragment: NodeMyFragment, val mode: Int) : View.OnClickListener {
    /**
     * Mode 0 (following count) opens the signed-in user's relationship lists, mode 1 the
     * bookmarks. A detached fragment does nothing.
     */
    override fun onClick(v: View) {
        val context = fragment.context ?: return
        when (mode) {
            0 -> fragment.startActivity(RelationshipActivity.createIntent(context, CoreAccess.core.currentUserId()))
            1 -> fragment.startActivity(Intent(context, BookmarkActivity::class.java))
        }
    }
}
