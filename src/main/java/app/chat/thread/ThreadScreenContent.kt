/*
 * Composes the thread screen's bottom area: a reply preview bar above a box holding the XML chat
 * input bar and the permission tier icon. The column fills the screen and applies IME padding,
 * which keeps the input above the keyboard. The preview bar gets the activity's reply text, its
 * send-enabled state, a flag fixed at true, and a cancel lambda.
 */
package app.chat.thread

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.chat.reply.ReplyPreviewBar
import androidx.compose.foundation.background
import androidx.compose.ui.viewinterop.AndroidViewBinding
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun ThreadScreenContent(
    activity: NodeThreadActivity,
    otherActivity: NodeThreadActivity
) {
    Column(
        modifier = Modifier.fillMaxSize().imePadding()
    ) {
        ReplyPreviewBar(
            activity.replyText,
            MutableStateFlow(true),
            CancelReplyLambda(activity),
            activity.sendEnabled
        )

        Box {
            // Chat input bar from the XML layout
            AndroidViewBinding(
                factory = ChatBottomBinder.instance,
                modifier = Modifier.fillMaxWidth(1.0f).background(Color.White),
                update = ChatBindingInitializer(activity, otherActivity)
            )

            // Permission state of the channel
            val channelLiveData = remember { activity.viewModel.sendPermission }
            // The LiveData is remembered across recompositions. observeAsState yields null until
            // its first value, and composeTierIcon is called again with each new permission value.
            val channel by channelLiveData.observeAsState()
            activity.composeTierIcon(channel)
        }
    }
}
