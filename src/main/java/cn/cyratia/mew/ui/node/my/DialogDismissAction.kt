/*
 * Confirm action that runs an optional callback first, then dismisses the dialog; a null callback
 * only dismisses.
 */
package cn.cyratia.mew.ui.node.my

internal class DialogDismissAction(
	private val callback: (() -> Unit)?,
	private val dialog: NodeMyFragment.DmTopicCloseDialog,
) : () -> Unit {
	override fun invoke() {
		callback?.invoke()
		dialog.dismiss()
	}
}
