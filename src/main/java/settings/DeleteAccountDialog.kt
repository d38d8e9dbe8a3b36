package settings

import android.content.Context
import cn.cyratia.mew.common.ui.UIDialog

/** Asks before handing account deletion to the official account; onConfirm runs on confirm. */
class DeleteAccountDialog(context: Context) : UIDialog<DeleteAccountDialog>(context, 1) {
    var onConfirm: (() -> Unit)? = null

    init {
        setTitleAndMessage("删除账户", "删除账户需由官方账号处理，确认后将前往官方账号主页")
        // The confirm action dismisses the dialog itself.
        dismissOnClick = false
        confirmAction = { onConfirm?.invoke() }
        cancelAction = { dismiss() }
    }
}
