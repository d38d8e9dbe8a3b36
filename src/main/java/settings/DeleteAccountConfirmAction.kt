/*
 * Runs the confirm callback, when present, then always dismisses the dialog.
 */
package settings

class DeleteAccountConfirmAction(
    val onConfirm: (() -> Unit)?,
    val dialog: DeleteAccountDialog
) : () -> Unit {
    override fun invoke() {
        onConfirm?.invoke()
        dialog.dismiss()
    }
}
