/*
 * Bottom dialog shown after an application is sent; its close button calls onSent.
 */
package cn.cyratia.mew.ui.node.application

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

class NodeApplicationSentDialog(context: Context, type: Int) :
    BaseDialog.Builder<NodeApplicationSentDialog>(context) {

    var onSent: (() -> Unit)? = null
    private val closeButton: View by lazy {
        findViewById(R.id.btn_close)
    }

    init {
        setContentView(R.layout.dialog_node_application_sent)
        setAnimStyle(R.style.anim_slide_up)

        // Chooses the title from type the same way as the activity, with other values giving an
        // empty title.
        findViewById<AppCompatTextView>(R.id.tv_title).text = when (type) {
            1 -> "申请发言"
            0 -> "申请加入据点"
            else -> ""
        }
        closeButton.setOnClickListener {
            onSent?.invoke()
        }
    }

}
