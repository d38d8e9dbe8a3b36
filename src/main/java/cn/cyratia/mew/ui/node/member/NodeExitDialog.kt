/*
 * Shows a confirmation dialog for leaving a node, with a prompt, a title pair, a red confirm
 * button and a cancel button that only dismisses it.
 */
package cn.cyratia.mew.ui.node.member

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog

class NodeExitDialog(context: Context) : UIDialog<NodeExitDialog>(context, 1) {
    private val contentText by lazy {
        findViewById<TextView>(R.id.tv_ui_text_content)
    }

    init {
        // This must run before contentText is read, because its lazy lookup finds the text view
        // inside this layout.
        addContentLayout(R.layout.ui_dialog_text_content)

        contentText.text = "确定退出据点吗？"

        cancelAction = {
            dismiss()
        }

        setTitleAndMessage("退出据点", "Exit Node")
        setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        setConfirmText("退出据点")
        setCancelText("取消")
    }
}
