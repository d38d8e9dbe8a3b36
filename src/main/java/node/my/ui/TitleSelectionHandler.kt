/*
 * Given a non-null topic id, stores it on the fragment and shows the menu dialog with only the
 * close-chat item; a null id does nothing.
 */
package node.my.ui

import cn.cyratia.mew.ui.node.my.NodeMyFragment
import cn.cyratia.mew.ui.widgets.MenuDialog

class TitleSelectionHandler(val fragment: NodeMyFragment) : (String?) -> Unit {
    override fun invoke(dmTopicId: String?) {
        if (dmTopicId != null) {
            fragment.dmTopicId = dmTopicId
            MenuDialog.show(fragment.menuDialog, listOf(fragment.closeChatItem.menuItem))
        }
    }
}
