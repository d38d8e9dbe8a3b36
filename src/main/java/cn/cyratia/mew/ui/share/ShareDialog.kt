/*
 * A bottom sheet that offers ways to share a target, built in the constructor from the
 * dialog_share layout. The caller assigns shareTarget, which is read only when the system-share
 * row is tapped, where it is turned into an ACTION_SEND intent. Each view reference is a lazy
 * findViewById that resolves on its first value access, so every lookup depends on the content
 * view already being set. The chat and copy rows only dismiss, the QR row consumes the tap, and
 * close dismisses.
 */
package cn.cyratia.mew.ui.share

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import cn.cyratia.mew.R

class ShareDialog(context: Context): BottomSheetDialog(context,R.style.AppBottomSheetDialogTheme) {
    /**
     * Read at tap time rather than at construction, so it can be assigned or replaced any time
     * before the user taps the system-share row.
     */
    var shareTarget: ShareTarget? = null
    var onDismissed: (()->Unit)? = null

    /**
     * Each lookup runs once; a view missing from the layout stays cached as null, and the safe
     * calls in init then skip its listener.
     */
    val avatarView = lazy { findViewById<AppCompatImageView>(R.id.iv_avatar) }
    val nameView = lazy { findViewById<AppCompatTextView>(R.id.tv_name) }
    val topicView = lazy { findViewById<AppCompatTextView>(R.id.tv_topic) }
    val contentView = lazy { findViewById<AppCompatTextView>(R.id.tv_content) }
    val urlView = lazy { findViewById<AppCompatTextView>(R.id.tv_url) }
    val mediaView = lazy { findViewById<FrameLayout>(R.id.v_media) }
    val mediaThumbnailView = lazy { findViewById<AppCompatImageView>(R.id.iv_media_thumbnail) }
    val mediaMaskView = lazy { findViewById<View>(R.id.v_media_mask) }
    val mediaIconView = lazy { findViewById<AppCompatImageView>(R.id.iv_media_icon) }
    val shareToChatView = lazy { findViewById<LinearLayoutCompat>(R.id.ll_share_to_chat) }
    val copyView = lazy { findViewById<ConstraintLayout>(R.id.cl_copy) }
    val qrcodeView = lazy { findViewById<LinearLayoutCompat>(R.id.ll_qrcode) }
    val osShareView = lazy { findViewById<LinearLayoutCompat>(R.id.ll_os_share) }
    val closeView = lazy { findViewById<AppCompatTextView>(R.id.tv_close) }

    init {
        // Must come before any value access below, because findViewById before the content view is
        // set finds nothing and the lazy would cache null.
        this.setContentView(R.layout.dialog_share)
        shareToChatView.value?.setOnClickListener {
            dismiss()
        }
        copyView.value?.setOnClickListener {
            dismiss()
        }
        qrcodeView.value?.setOnClickListener {
            // Consumes the click without further action
        }
        osShareView.value?.setOnClickListener{
            try {
                context.startActivity(Intent().apply {
                    action = Intent.ACTION_SEND
                    when(shareTarget) {
                        is PostShareTarget -> {
                            val image = (shareTarget as PostShareTarget).image
                            if(image != null) {
                                type = "image/*"
                                putExtra(Intent.EXTRA_STREAM, image)
                                putExtra(Intent.EXTRA_TEXT, (shareTarget as PostShareTarget).getText())
                            }else {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, (shareTarget as PostShareTarget).getText())
                            }
                        }
                        is GeneralShareTarget -> {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, (shareTarget as GeneralShareTarget).text)
                        }
                        else -> {}
                    }
                })
                // Dismisses only after startActivity returns, so a failed launch leaves the sheet
                // open.
                dismiss()
            }catch (ex: Exception) {
                // For example, when no app handles ACTION_SEND, the failure shows a short toast
                // ("share failed") with the exception message appended.
                Toast.makeText(context, "分享失败，${ex.message}", Toast.LENGTH_SHORT).show()
            }
        }
        closeView.value?.setOnClickListener {
            dismiss()
        }
    }
}
