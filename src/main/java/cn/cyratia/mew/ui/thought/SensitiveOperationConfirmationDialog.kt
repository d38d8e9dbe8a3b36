/*
 * Shows a two-button confirmation dialog for a risky action, with a red confirm button and a fixed
 * cancel label. The caller builds it, then calls setConfirmAction, which stores the action and
 * shows the dialog in the same step.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import app.thought.SensitiveOperationTextView

import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog

class SensitiveOperationConfirmationDialog(
	context: Context, title: String, message: String, content: String, confirmText: String
) : UIDialog<SensitiveOperationConfirmationDialog>(context, 1) {
	private val contentTextView: TextView by lazy(SensitiveOperationTextView(this))
	init {
		// The content layout is added before contentTextView is first read here, so the lazy view
		// is resolved after the layout exists.
		addContentLayout(R.layout.ui_dialog_text_content)
		contentTextView.text = content
		cancelAction = { dismiss() }
		setTitleAndMessage(title, message)
		setConfirmBackgroundColor(Color.parseColor("#ff6565"))
		setConfirmText(confirmText)
		setCancelText("取消")
	}

	/**
	 * Java callers see this as setConfirmActionAndShow because it also shows the dialog, so it
	 * should be the last call. A null action just dismisses on confirm.
	 */
	@JvmName("setConfirmActionAndShow")
	fun setConfirmAction(action: (() -> Unit)?) {
		confirmAction = {
			action?.invoke()
			dismiss()
		}
		show()
	}
}
