/*
 * Builds a share dialog on UIDialog with a text-content layout, share title, button labels, and a
 * cancel action that dismisses it.
 */
package app.share

import android.content.Context
import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog

class ShareDialog(context: Context) :
    UIDialog<ShareDialog>(context, 1) {
    /**
     * Looked up lazily, after init has added the layout.
     */
    val textContent by lazy {
        findViewById<TextView>(R.id.tv_ui_text_content)
    }

    init {
        addContentLayout(R.layout.ui_dialog_text_content)
        cancelAction = { dismiss() }
        setTitleAndMessage("分享", "Share")
        setConfirmText("分享")
        setCancelText("取消")
    }
}
