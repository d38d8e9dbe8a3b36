package cn.cyratia.mew.ui.home

import android.content.Context
import android.widget.CheckBox
import app.ui.home.AcknowledgementDismissListener
import app.ui.home.MainBodyClickListener
import app.ui.home.NodeConfirmResult
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import kotlin.coroutines.Continuation

/**
 * The notice shown before a public (pivot) node is created. Checking the box delivers PROCEED to
 * the waiting create flow; closing the dialog otherwise delivers CANCELLED.
 */
class NodeCreateAcknowledgementDialog(context: Context) :
    BaseDialog.Builder<NodeCreateAcknowledgementDialog>(context) {

    /** The create flow waiting for the answer; taken when it is resumed. */
    var pendingContinuation: Continuation<NodeConfirmResult>? = null

    init {
        setContentLayout(R.layout.dialog_create_node_acknowledgement)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val checkBox = findViewById<CheckBox>(R.id.cb_acknowledge)
        checkBox.setOnClickListener(MainBodyClickListener(checkBox, this, 1))
        addOnDismissListener(AcknowledgementDismissListener(checkBox, this))
    }
}
