package cn.cyratia.mew.ui.user

class DialogDismissAction(
    private val onConfirm: (() -> Unit)?,
    private val dialog: BookmarkActivity.BookmarkDeleteDialog
) : () -> Unit {
    override fun invoke() {
        // The callback runs before the dialog closes. A null callback only dismisses.
        onConfirm?.invoke()
        dialog.dismiss()
    }
}
