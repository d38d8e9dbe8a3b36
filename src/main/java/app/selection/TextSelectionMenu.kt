/*
 * Builds a copy/paste/cut/select-all action menu from optional handler lambdas. An action-mode
 * callback calls showMenu when the mode is created and refreshMenu when it is prepared, to add or
 * drop items as handlers change. A tap goes to handleItemClick, and onDismiss runs when the mode
 * ends.
 */
package app.selection

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

class TextSelectionMenu(val onDismiss: (() -> Unit)?) {
  // Menu item ids are these values minus one.
  private companion object {
    const val itemCopy = 1
    const val itemPaste = 2
    const val itemCut = 3
    const val itemSelectAll = 4
  }

  var contentRect: Rect = Rect.Zero
  var onCopy: (() -> Unit)? = null
  var onPaste: (() -> Unit)? = null
  var onCut: (() -> Unit)? = null
  var onSelectAll: (() -> Unit)? = null

  /**
   * The item id and order are both menuItem - 1, so Copy (0) through SelectAll (3) appear in that
   * order; any other value throws.
   */
  fun addItem(menu: Menu, menuItem: Int) {
    val menuId = menuItem - 1
    menu.add(Menu.NONE, menuId, menuId, when (menuItem) {
      itemCopy -> android.R.string.copy
      itemPaste -> android.R.string.paste
      itemCut -> android.R.string.cut
      itemSelectAll -> android.R.string.selectAll
      else -> throw NoWhenBranchMatchedException()
    }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
  }

  /**
   * Adds the item when a handler exists but the item is missing, and removes it when the handler
   * is null but the item exists. Otherwise the menu is left unchanged.
   */
  fun updateItem(menu: Menu, menuItem: Int, lambda: (() -> Unit)?) {
    val menuId = menuItem - 1
    lambda?.let {
      if (menu.findItem(menuId) == null) {
        addItem(menu, menuItem)
        return
      }
    }
    if (lambda == null && menu.findItem(menuId) != null) {
      menu.removeItem(menuId)
    }
  }

  /**
   * A null item throws. A known id runs its handler, even an unset one, returns true and finishes
   * the mode; an unknown id returns false.
   */
  fun handleItemClick(mode: ActionMode?, item: MenuItem?) = when (item!!.itemId) {
    itemCopy - 1 -> {
      onCopy?.invoke()
      true
    }
    itemPaste - 1 -> {
      onPaste?.invoke()
      true
    }
    itemCut - 1 -> {
      onCut?.invoke()
      true
    }
    itemSelectAll - 1 -> {
      onSelectAll?.invoke()
      true
    }
    else -> {
      false
    }
  }.also {
    if (it) {
      mode?.finish()
    }
  }

  fun showMenu(mode: ActionMode?, menu: Menu?) {
    requireNotNull(menu)
    requireNotNull(mode)
    if (onCopy != null) {
      addItem(menu, itemCopy)
    }
    if (onPaste != null) {
      addItem(menu, itemPaste)
    }
    if (onCut != null) {
      addItem(menu, itemCut)
    }
    if (onSelectAll != null) {
      addItem(menu, itemSelectAll)
    }
  }

  fun refreshMenu(mode: ActionMode?, menu: Menu?): Boolean {
    return (if (mode != null && menu != null) {
      updateItem(menu, itemCopy, onCopy)
      updateItem(menu, itemPaste, onPaste)
      updateItem(menu, itemCut, onCut)
      updateItem(menu, itemSelectAll, onSelectAll)
      true
    } else {
      false
    })
  }
}
