package settings

import android.content.Context
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.common.ui.MessageDialog

class ConfirmMessageDialogBuilder(
    val context: Context
) : () -> BaseDialog.Builder<MessageDialog> {
    /**
     * Each call builds a new dialog configured by SettingsScopeAction.
     */
    override fun invoke(): BaseDialog.Builder<MessageDialog> =
        MessageDialog(context, 1).apply {
            configure(SettingsScopeAction)
        }
}
