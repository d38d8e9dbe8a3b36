package app.direct.list

import cn.cyratia.mew.ui.direct.DirectChatActivity

internal class PicDialogCoroutine(private val activity: DirectChatActivity, private val content: String) {
   suspend fun invoke() {
      // The list is at the bottom before the picture is sent.
      activity.scrollToBottom()
      activity.viewModel.createMessage(imagePath = content)
   }
}
