/*
 * Does the same forwarding to TextSelectionMenu as ActionModeCallback, but as a Callback2 that
 * also supplies the content rectangle used to place a floating toolbar.
 */
package app.selection

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback2(val callback: TextSelectionMenu) : ActionMode.Callback2() {
  /**
   * Copies contentRect and truncates each float edge toward zero, so a left edge of 12.8 becomes
   * 12; a null outRect is left untouched.
   */
  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    callback.apply {
      contentRect.let {
        outRect?.set(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt())
      }
    }
  }

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    return callback.handleItemClick(mode, item)
  }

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
