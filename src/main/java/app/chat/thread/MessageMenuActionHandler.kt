/*
 * Handles a pick from a message's context menu: it copies the text, opens the report dialog, saves
 * the first attached image, or gives the recall dialog a delete action. After any branch,
 * including unhandled action types, it dismisses the popup.
 */
package app.chat.thread

import android.widget.PopupWindow
import app.download.ImageSaver
import com.blankj.utilcode.util.ClipboardUtils
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import com.blankj.utilcode.util.ToastUtils

class MessageMenuActionHandler(
    private val message: Message,
    private val activity: NodeThreadActivity,
    private val window: PopupWindow
) : Function1<ObsaRixContextMenuActionItemView.ActionType, Unit> {
    override fun invoke(type: ObsaRixContextMenuActionItemView.ActionType) {
        when (type) {
            ObsaRixContextMenuActionItemView.ActionType.COPY -> {
                ClipboardUtils.copyText(message.content)
                ToastUtils.showShort("复制成功")
            }
            ObsaRixContextMenuActionItemView.ActionType.REPORT -> {
                // The dialog is read from a value on the activity and cast, and the message id is
                // set as its reference before it is shown.
                val reportDialog =
                    activity.reportDialog.value as ReportDialog
                reportDialog.setRefId(message.id)
                reportDialog.show()
            }
            ObsaRixContextMenuActionItemView.ActionType.SAVE_IMAGE -> {
                // Only the first media entry is used and it must be a String; the view model's
                // core cache resolves it to a Media, and a null result passes a null url to the
                // saver.
                val url = message.media[0] as String
                val existingNonNull: Array<ObjectCache> =
                    arrayOf(activity.viewModel.core)
                val resourceToUri: Media? =
                    url.media(*existingNonNull)
                ImageSaver.saveImageToGallery(
                    activity,
                    resourceToUri?.url
                )
            }
            ObsaRixContextMenuActionItemView.ActionType.RECALL -> {
                val recallDialog =
                    activity.recallDialog.value as SensitiveOperationConfirmationDialog
                // Sets DeleteMessageAction as the confirm action, so the message is deleted only
                // when that dialog is confirmed.
                recallDialog.setConfirmAction(DeleteMessageAction(activity, message))
            }
            else -> {
            }
        }
        window.dismiss()
    }

}
