/*
 * Handles the more button on a thought item. It logs an analytics event, looks up the thought and
 * any quoted thought, and shows the matching menu.
 */
package cn.cyratia.mew.ui.thought

import analytics.Analytics
import app.thought.ThoughtItem
import cn.cyratia.mew.ui.widgets.MenuDialog
import app.thought.getAllMenuItemsForThought

class ThoughtMoreClickHandler(val fragment: ThoughtListFragment) : (ThoughtItem) -> Unit {
  override fun invoke(item: ThoughtItem) {
    Analytics.track("thought_more_click")
    val quotedThought = item.quoted?.let { fragment.viewModel.findThought(it) }
    // Nothing is shown if the item's thought is not in the view model.
    fragment.viewModel.findThought(item.id)?.let { thought ->
      val allItems = getAllMenuItemsForThought(fragment, thought, quotedThought, "分享")
      val diffItems = fragment.diffThoughts(thought, quotedThought)
      // diffThoughts sets which keys appear and in what order; keys with no entry in allItems are
      // dropped.
      val items = diffItems.mapNotNull { allItems[it] }
      fragment.menuDialog?.let { MenuDialog.show(it, items) }
    }
  }
}
