/*
 * Calls onDone when it is present, then dismisses the dialog, so the callback runs before the
 * dismissal; a null onDone only dismisses.
 */
package cn.cyratia.mew.ui.direct

private class DmTopicCloseAction(
    private val onDone: (() -> Unit)?,
    private val dialog: DirectListActivity.DmTopicCloseDialog,
) : () -> Unit {
    override fun invoke() {
        onDone?.invoke()
        dialog.dismiss()
    }
}
