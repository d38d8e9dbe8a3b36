package cn.cyratia.mew.ui.home

import android.content.Context
import android.view.View
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

/**
 * Asks before a join application is withdrawn. The confirm button runs confirmAction, which the
 * caller sets for the node clicked; without one it only closes.
 */
class NodeApplicationAbortDialog(context: Context) :
    BaseDialog.Builder<NodeApplicationAbortDialog>(context) {

    @JvmField var confirmAction: (() -> Unit)? = null

    init {
        setContentLayout(R.layout.dialog_node_application_abort)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_confirm)?.setOnClickListener { confirmAction?.invoke() ?: dismiss() }
    }
}
