/*
 * Runs the optional callback first, then dismisses the delete-entry dialog; a null callback only
 * dismisses.
 */
package cn.cyratia.mew.ui.node.library

class DeleteEntryDismissHandler(
    private val callback: (() -> Unit)?,
    private val dialog: NodeLibraryEntryActivity.NodeLibDeleteEntryDialog
) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
        dialog.dismiss()
    }
}
