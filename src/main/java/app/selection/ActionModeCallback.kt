/*
 * Passes the callbacks of a plain text-selection action mode to a TextSelectionMenu, which builds,
 * refreshes and handles the menu and reports dismissal.
 */
package app.selection

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallback(val callback: TextSelectionMenu) : ActionMode.Callback {
  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    return callback.handleItemClick(mode, item)
  }

  /**
   * Returning true lets the action mode start.
   */
  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    callback.showMenu(mode, menu)
    return true
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return callback.refreshMenu(mode, menu)
  }

  override fun onDestroyActionMode(mode: ActionMode?) {
    callback.onDismiss?.invoke()
  }
}
