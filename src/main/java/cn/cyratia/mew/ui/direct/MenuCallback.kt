/*
 * Ignores a null item; otherwise it stores the string as pendingTopicId before showing the menu
 * dialog with only the close-topic entry.
 */
package cn.cyratia.mew.ui.direct

import cn.cyratia.mew.ui.widgets.MenuDialog

private class MenuCallback(private val activity: DirectListActivity) : (String?) -> Unit {
    override fun invoke(menuItem: String?) {
        if (menuItem != null) {
            activity.pendingTopicId = menuItem
            MenuDialog.show(activity.menuDialog, listOf(activity.closeTopicMenu.item))
        }
    }
}
