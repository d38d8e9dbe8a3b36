/*
 * Action for the quit-without-saving dialog that runs an optional confirm callback and then
 * dismisses the dialog.
 */
package app.parcel

import cn.cyratia.mew.ui.user.ConfirmQuitWithoutSaveDialog

internal class QuitDialogDismissAction(
    private val onConfirm: (() -> Unit)?,
    private val dialog: ConfirmQuitWithoutSaveDialog
) : () -> Unit {
    override fun invoke() {
        // The callback runs first; if it throws, `dismiss` is not reached.
        onConfirm?.invoke()
        dialog.dismiss()
    }
}
