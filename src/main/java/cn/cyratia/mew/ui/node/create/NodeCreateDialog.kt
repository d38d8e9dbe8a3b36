/*
 * Centered, cancelable dialog offering two node kinds that can be awaited from a coroutine.
 * showAndAwait shows the dialog and stores its continuation in pendingContinuation. A card click
 * then resumes it with BONFIRE or PIVOT, and the dismiss listener resumes it with UNDECIDED. Each
 * listener clears the field after resuming.
 */
package cn.cyratia.mew.ui.node.create

import android.content.Context
import android.view.Gravity
import androidx.cardview.widget.CardView
import app.node.create.NodeKind
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NodeCreateDialog(context: Context) : BaseDialog.Builder<NodeCreateDialog>(context) {
    init {
        setContentView(R.layout.dialog_node_create)
        setGravity(Gravity.CENTER)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Dismissing without a choice resumes the pending wait with UNDECIDED and calls cancel().
        addOnDismissListener {
            pendingContinuation?.resume(NodeKind.UNDECIDED)
            pendingContinuation = null
            cancel()
        }
        findViewById<CardView>(R.id.cv_create_bonfire_node).setOnClickListener {
            pendingContinuation?.resume(NodeKind.BONFIRE)
            dismiss()
            pendingContinuation = null
        }
        findViewById<CardView>(R.id.cv_create_pivot_node).setOnClickListener {
            pendingContinuation?.resume(NodeKind.PIVOT)
            dismiss()
            pendingContinuation = null
        }
    }

    /**
     * Continuation of the showAndAwait call that is currently suspended. It is null before the
     * dialog is shown and after a listener has resumed it.
     */
    var pendingContinuation: Continuation<NodeKind>? = null

    suspend fun showAndAwait(): NodeKind {
        show()
        return suspendCancellableCoroutine { c ->
            pendingContinuation = c
            // If the awaiting coroutine is cancelled, the dialog is cancelled too. runCatching
            // keeps a failure there from escaping the cancellation handler.
            c.invokeOnCancellation {
                runCatching { cancel() }
            }
        }
    }

}
