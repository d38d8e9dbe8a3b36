package cn.cyratia.mew.ui.chat

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import com.bumptech.glide.Glide

/**
 * Shows a picked picture before it is sent. Confirming dismisses the dialog and hands the
 * picture's path to onConfirm; cancelling only dismisses.
 */
class ChatPicSureDialog(context: Context) : BaseDialog(context) {
    var onConfirm: ((String) -> Unit)? = null

    /**
     * The last picture shown; a plain show() shows it again.
     */
    private var path: String? = null

    private val imageView: ImageView

    init {
        setContentView(R.layout.dialog_chat_pic_sure)
        imageView = requireViewById<ImageView>(R.id.iv_pic_sure_image)
        requireViewById<View>(R.id.tv_pic_sure_cancel).setOnClickListener { dismiss() }
        requireViewById<View>(R.id.tv_pic_sure_confirm).setOnClickListener {
            dismiss()
            path?.let { onConfirm?.invoke(it) }
        }
    }

    fun showPicture(path: String) {
        this.path = path
        Glide.with(context).load(path).into(imageView)
        show()
    }

    // The form the thread screen uses for showPicture.
    fun showImage(path: String) = showPicture(path)
}
