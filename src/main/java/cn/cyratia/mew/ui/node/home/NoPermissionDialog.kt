/*
 * Builds a cancelable warning dialog for a private node, closed by back, an outside touch or its
 * close button.
 */
package cn.cyratia.mew.ui.node.home

import android.content.Context
import android.widget.FrameLayout

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

class NoPermissionDialog(context: Context) : BaseDialog.Builder<NoPermissionDialog>(context) {
    init {
        setContentView(R.layout.dialog_private_node_warning)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // With ?. the dialog gets no close listener if the layout lacks this view.
        findViewById<FrameLayout>(R.id.btn_close_dialog)?.setOnClickListener {
            dismiss()
        }
    }
}
