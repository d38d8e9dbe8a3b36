/*
 * Runs the optional callback first, then always dismisses the dialog.
 */
package app.share

class DismissAction(
    private val callback: (() -> Unit)?,
    private val dialog: ShareDialog
) :
    () -> Unit {
    override fun invoke() {
        callback?.invoke()
        dialog.dismiss()
    }
}
