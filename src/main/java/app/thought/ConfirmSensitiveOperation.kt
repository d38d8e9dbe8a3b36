/*
 * Invoking it runs the dialog's confirm action, and does nothing when that action is null.
 */
package app.thought

import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog

class ConfirmSensitiveOperation(val dialog: SensitiveOperationConfirmationDialog): () -> Unit {
    override fun invoke() {
        dialog.confirmAction?.invoke()
    }
}
