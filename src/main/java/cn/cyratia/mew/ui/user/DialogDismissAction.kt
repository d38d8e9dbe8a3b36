/*
 * Runs the optional confirm callback, if one is set, and then dismisses the dialog.
 */
package cn.cyratia.mew.ui.user

class DialogDismissAction(
    private val onConfirm: (() -> Unit)?,
    private val dialog: cn.cyratia.mew.common.ui.UIDialog<*>
) : () -> Unit {
    override fun invoke() {
        onConfirm?.invoke()
        dialog.dismiss()
    }
}
