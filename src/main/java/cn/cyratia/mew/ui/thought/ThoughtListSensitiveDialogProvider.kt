/*
 * Returns the fragment's linkWarningDialog on each call, as the sensitive-operation confirmation
 * dialog.
 */
package cn.cyratia.mew.ui.thought

class ThoughtListSensitiveDialogProvider(val fragment: ThoughtListFragment) : () -> SensitiveOperationConfirmationDialog {
  override fun invoke(): SensitiveOperationConfirmationDialog {
    return fragment.linkWarningDialog
  }
}
