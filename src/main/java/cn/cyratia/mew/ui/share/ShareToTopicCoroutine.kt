/*
 * Sends shared content as a message to a topic or a direct chat, then reports the outcome and
 * opens the matching chat screen. The send goes through the core message API with a fresh
 * snowflake id. Only after it returns does the function record analytics for topic shares, show a
 * success snackbar for 1500 ms and start an activity. A NetworkException skips all of that and
 * shows an error snackbar instead.
 */
package cn.cyratia.mew.ui.share

import analytics.Analytics
import android.content.Context
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.nextSnowflake
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import app.profile.SnackbarController
import app.profile.SnackbarVariant
import socket.NetworkException

suspend fun shareToTopicCoroutine(
    topicId: String?,
    directId: String?,
    content: String,
    snackbarController: SnackbarController?,
    topic: Topic?,
    context: Context,
    direct: Direct?
) {
    try {
        // At least one id must be non-null. The directId is used only when topicId is null, so
        // when both are given the topic wins.
        CoreAccess.getCore().services.messageApi.sendMessageRequest(
            null,
            if (directId != null && topicId == null) directId else topicId!!,
            nextSnowflake(),
            content,
            type = 2
        )
        if (topicId != null) {
            Analytics.track("thread_threaddetail_share_click", null, "im")
        }
        snackbarController?.showSnack(
            "分享成功",
            SnackbarVariant.SUCCESS,
            1500
        )
        // Navigation likewise prefers the topic over the direct chat. With neither set, the user
        // stays on the current screen.
        if (topic != null) {
            val i = ObsaRixActivity.createIntent(context, topic.nodeId, topic.id)
            context.startActivity(i)
        } else if (direct != null) {
            val i = DirectChatActivity.createIntent(context, null, direct.peerId)
            context.startActivity(i)
        }
    } catch (e: NetworkException) {
        // Only NetworkException is caught here; any other exception propagates to the caller.
        snackbarController?.showError("分享失败", 1500)
    }
}
