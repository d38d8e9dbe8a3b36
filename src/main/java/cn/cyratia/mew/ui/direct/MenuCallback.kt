package cn.cyratia.mew.ui.direct

private class MenuCallback(private val activity: DirectListActivity) : (String?) -> Unit {
    override fun invoke(menuItem: String?) {
        // A null item does nothing; the id is kept for the close action.
        if (menuItem != null) {
            activity.pendingTopicId = menuItem
            activity.menuDialog.show(listOf(activity.menuItems.closeTopicItem))
        }
    }
}
