/*
 * Each invocation makes a fresh MessageDialog for the given context and sets its title and message
 * from string resources before returning it as a builder.
 */
package settings

import android.content.Context
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.R

class ConfirmMessageDialogBuilder(
    val context: Context
) : () -> BaseDialog.Builder<MessageDialog> {
    /**
     * Each call builds a new logout confirmation dialog.
     */
    override fun invoke(): BaseDialog.Builder<MessageDialog> =
        MessageDialog(context, 1).apply {
            setTitleAndMessage(context.getString(R.string.dialog_logout_title), context.getString(R.string.dialog_logout_message))
        }
}
