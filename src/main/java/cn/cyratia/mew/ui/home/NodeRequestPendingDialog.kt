/*
 * Builds a cancelable dialog from the node-request-pending layout; the back press, an outside tap,
 * or the close button (when the layout has one) dismisses it.
 */
package cn.cyratia.mew.ui.home

import android.content.Context
import android.widget.FrameLayout

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

class NodeRequestPendingDialog(context: Context) :
    BaseDialog.Builder<NodeRequestPendingDialog>(context) {

    init {
        setContentLayout(R.layout.dialog_node_request_pending)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<FrameLayout>(R.id.btn_close_dialog)?.setOnClickListener { dismiss() }
    }

}
