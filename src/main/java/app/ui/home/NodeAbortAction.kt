/*
 * Runs the callback when one is present, then dismisses the abort dialog, in that order.
 */
package app.ui.home

import cn.cyratia.mew.ui.home.NodeApplicationAbortDialog

class NodeAbortAction(
  private val callback: (() -> Unit)?,
  private val dialog: NodeApplicationAbortDialog,
) : () -> Unit {
  override fun invoke() {
    if (callback != null) {
      callback()
    }
    dialog.dismiss()
  }
}
