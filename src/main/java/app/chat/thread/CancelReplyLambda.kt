/*
 * Records an analytics event, then calls prepareReplyFromMessage on the thread activity, as a
 * no-argument Unit callback.
 */
package app.chat.thread

import app.analytics.trackEvent
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class CancelReplyLambda internal constructor(private val activity: NodeThreadActivity) :
    Function0<Unit> {
    override fun invoke() {
        trackEvent("reply_im_cancel_click")
        activity.prepareReplyFromMessage()
    }
}
