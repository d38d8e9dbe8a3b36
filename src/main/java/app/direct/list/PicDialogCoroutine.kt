package app.direct.list

import cn.cyratia.mew.ui.direct.DirectChatActivity

internal class PicDialogCoroutine(private val activity: DirectChatActivity, private val content: String) {
   suspend fun invoke() {
      // prepareChat finishes before the message is sent.
      DirectChatActivity.prepareChat(activity)
      activity.viewModel.sendMessage(content = content)
   }
}
