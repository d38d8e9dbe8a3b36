/*
 * Builds a dialog that asks the user to confirm discarding changes. It has a red confirm button
 * and a cancel button that dismisses the dialog.
 */
package cn.cyratia.mew.ui.user

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog

class ConfirmQuitWithoutSaveDialog(context: Context) :
    UIDialog<ConfirmQuitWithoutSaveDialog>(context, 1) {
    /**
     * Looked up on first access, after init has added the text content layout that holds this
     * view.
     */
    val contentView by lazy {
        findViewById<TextView>(R.id.tv_ui_text_content)
    }

    init {
        addContentLayout(R.layout.ui_dialog_text_content)
        cancelAction = ::dismiss
        setTitleAndMessage("放弃修改", null)
        setConfirmText("确定")
        setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        setCancelText("取消")
    }
}
