/*
 * Builds a non-cancelable loading dialog whose image shows a LoadingDrawable. The drawable's
 * animation starts in show, and a LoadingDialogDismissListener is attached whether or not the
 * underlying dialog exists yet.
 */
package cn.cyratia.mew.common.ui

import android.content.Context
import android.widget.ImageView

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

import app.ui.LoadingDialogDismissListener

/**
 * desc   : Loading 对话框
 */
class LoadingDialog (context: Context) : BaseDialog.Builder<LoadingDialog>(context) {

    /**
     * Each dialog gets its own drawable, created on first access in init.
     */
    val loadingDrawable by lazy(IndicatorFactory)

    init {
        setContentView(R.layout.dialog_loading)
        setAnimStyle(android.R.style.Animation_Toast)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setBackgroundDimEnabled(true)
        findViewById<ImageView>(R.id.iv_loading).setImageDrawable(loadingDrawable)
        val dismissListener = LoadingDialogDismissListener(this)
        // Register on the dialog once it exists, otherwise keep it until the dialog is created
        if (isCreated()) {
            dialog.addOnDismissListener(dismissListener)
        } else {
            if (onDismissListeners == null) {
                onDismissListeners = ArrayList()
            }
            onDismissListeners.add(dismissListener)
        }
    }

    override fun show(): BaseDialog {
        // Starting before super.show means the animation is already running when the dialog
        // appears.
        loadingDrawable.start()

        return super.show()
    }
}
