/*
 * Shows a confirmation dialog for unpinning a thought, with a fixed prompt, a red confirm button
 * and custom confirm and cancel labels; the cancel action just cancels the dialog.
 */
package cn.cyratia.mew.ui.node.pin

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog

class NodeUnpinDialog(context: Context) : UIDialog<NodeUnpinDialog>(context, 1) {
    val contentText by lazy { findViewById<TextView>(R.id.tv_ui_text_content) }

    init {
        // This must run before contentText is read, because the lazy lookup finds the text view
        // inside this content layout.
        addContentLayout(R.layout.ui_dialog_text_content)

        contentText.text = "确定取消该想法的置顶吗？"

        cancelAction = {
            cancel()
        }

        this.setTitleAndMessage("取消置顶想法", "Unpin Thought")

        this.setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        this.setConfirmText("确定取消")
        this.setCancelText("再想想")

    }
}
