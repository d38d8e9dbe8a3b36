/*
 * Base builder for the app's centred two-button dialogs. It inflates ui_dialog, wires the cancel
 * and confirm buttons to onClick, and lets subclasses insert their own layout into the content
 * container. A button tap runs the optional cancelAction or confirmAction and then dismisses,
 * unless dismissOnClick is false. The self type B lets subclass builders keep their own type
 * through setGravity.
 */
package cn.cyratia.mew.common.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

import com.hjq.shape.view.ShapeTextView

import app.util.dp
import app.util.setGone

open class UIDialog<B : UIDialog<B>>(context: Context, dialogActionType: Int) : BaseDialog.Builder<B>(context) {

    /**
     * Called before the optional dismiss when the confirm button is tapped. When null, the tap
     * only dismisses.
     */
    var confirmAction: (() -> Unit)? = null

    var cancelAction: (() -> Unit)? = null

    /**
     * When false, button taps run their action but leave the dialog open.
     */
    var dismissOnClick: Boolean = true

    private val contentContainer by lazy {
        findViewById<ViewGroup>(R.id.ll_container)
    }

    val titleView by lazy {
        findViewById<TextView>(R.id.tv_title)
    }

    private val messageTextView by lazy {
        findViewById<TextView>(R.id.tv_message)
    }

    private val cancelView by lazy {
        findViewById<ShapeTextView>(R.id.cancel)
    }

    private val confirmView by lazy {
        findViewById<ShapeTextView>(R.id.confirm)
    }

    init {
        setContentView(R.layout.ui_dialog)
        super.setGravity(Gravity.CENTER)
        setOnClickListener(cancelView, confirmView)
        setAnimStyle(R.style.anim_dialog_grow)
        // The message stays hidden until setTitleAndMessage gives it non-empty text.
        messageView.isVisible = false
        // Action type 2 shows only the confirm button
        if (dialogActionType == 2) {
            mCancelView.setGone()
            // With the cancel button gone, the confirm button's start margin is set to 0dp so it
            // keeps no gap on its start side.
            mConfirmView.layoutParams = (mConfirmView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 0f.dp
            }
        }
    }

    override fun onClick(view: View) {
        if (view == confirmView) {
            confirmAction?.invoke()
            if (dismissOnClick) {
                dismiss()
            }
        } else if (view == cancelView) {
            cancelAction?.invoke()
            if (dismissOnClick) {
                dismiss()
            }
        }
    }

    fun setConfirmBackgroundColor(@ColorInt color: Int): UIDialog<B> {
        confirmView.shapeDrawableBuilder.setSolidColor(color)
        confirmView.shapeDrawableBuilder.intoBackground()
        return this
    }

    fun addContentLayout(@LayoutRes layoutId: Int): UIDialog<B> {
        (LayoutInflater.from(context).inflate(layoutId, contentContainer, false)).let {
            // Index 1 places the layout after the container's first child. addView throws if the
            // container has no children yet.
            contentContainer.addView(it, 1)
        }
        return this
    }

    fun setTitleAndMessage(title: CharSequence?, message: CharSequence?): UIDialog<B> {
        titleView.text = title
        messageView.text = message
        messageView.isVisible = !message.isNullOrEmpty()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun setGravity(gravity: Int): B {
        super.setGravity(gravity)
        // The cast holds when B is the concrete subclass, as in MessageDialog.
        return this as B
    }

    override fun setOnClickListener(vararg ids: View) {
        super.setOnClickListener(*ids)
    }

    val mCancelView get() = cancelView

    val mConfirmView get() = confirmView

    val messageView get() = messageTextView

    fun setCancelText(text: CharSequence): UIDialog<B> {
        cancelView.text = text
        return this
    }

    fun setConfirmText(text: CharSequence): UIDialog<B> {
        confirmView.text = text
        return this
    }
}
