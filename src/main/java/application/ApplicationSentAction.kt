package application

import cn.cyratia.mew.ui.node.application.NodeApplicationActivity

/**
 * Shows the activity's "sent" dialog; closing it finishes the activity.
 */
class ApplicationSentAction(private val activity: NodeApplicationActivity) : () -> Unit {
    override fun invoke() {
        activity.sentDialog.show()
    }
}
