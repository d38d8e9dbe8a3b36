/*
 * Passes both result values unchanged to the optional callback, then dismisses the selector
 * dialog; a null callback only dismisses.
 */
package cn.cyratia.mew.ui.node.library

class AddThoughtResultHandler(
    private val callback: ((Boolean, String?) -> Unit)?,
    private val dialog: NodeLibraryAddThoughtSelectorDialog
) : (Boolean, String?) -> Unit {
    override fun invoke(p1: Boolean, p2: String?) {
        callback?.invoke(p1, p2)
        dialog.dismiss()
    }
}
