/*
 * Runs the action picked in a message's long-press context menu, then closes the popup. Reply
 * passes the message id and preview text to SetReplyingCoroutine in the fragment's scope. Copy
 * puts the content on the clipboard. Report and recall set up dialogs held by the fragment, and
 * save image resolves the first media entry against the chat store. The window is dismissed after
 * the chosen branch runs, even when that branch only starts asynchronous work.
 */
package cn.cyratia.mew.ui.node.chat

import analytics.Analytics
import android.widget.PopupWindow
import app.obsarix.SetReplyingCoroutine
import com.blankj.utilcode.util.ClipboardUtils
import cn.cyratia.mew.core.models.media
import app.chat.MessageItem
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import com.blankj.utilcode.util.ToastUtils
import app.download.ImageSaver
import kotlinx.coroutines.launch

class ContextMenuActionHandler(
    private val item: MessageItem,
    private val fragment: ObsaRixFragment,
    private val window: PopupWindow
) :
    (ObsaRixContextMenuActionItemView.ActionType) -> Unit {
    override fun invoke(p1: ObsaRixContextMenuActionItemView.ActionType) {
        when (p1) {
            ObsaRixContextMenuActionItemView.ActionType.REPLY -> {
                Analytics.track("reply_im_reply_ready", label = "hold")
                val messageId: String = this.item.message.id
                val messagePreview: String = this.item.message.previewText
                // The reply setup is suspend work, so it is launched in the fragment's scope and
                // may still be running when the popup is dismissed.
                this.fragment.scope.launch { SetReplyingCoroutine(fragment, messagePreview, messageId)() }
            }
            ObsaRixContextMenuActionItemView.ActionType.COPY -> {
                ClipboardUtils.copyText(this.item.message.content)
                ToastUtils.showShort("复制成功")
            }
            ObsaRixContextMenuActionItemView.ActionType.REPORT -> {
                (this.fragment.reportDialog.value as ReportDialog).setRefId(this.item.message.id)
            }
            ObsaRixContextMenuActionItemView.ActionType.SAVE_IMAGE -> {
                // The message must have at least one media entry. Only the first one is saved: it
                // is cast to String and resolved through the chat store, and its url may be null.
                ImageSaver.saveImageToGallery(
                    this.fragment.requireContext(), (this.item.message.media[0] as String).media(
                        this.fragment.getChatStoreOrNull()
                    )?.url
                )
            }
            // Recall does not happen here; the action given to the dialog calls recallMessage with
            // this message id.
            ObsaRixContextMenuActionItemView.ActionType.RECALL -> {
                (this.fragment.recallDialog.value as SensitiveOperationConfirmationDialog)
                    .setConfirmAction { this.fragment.viewModel.recallMessage(this.item.message.id) }
            }
        }
        this.window.dismiss()
    }
}
