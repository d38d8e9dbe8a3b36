/*
 * Looks up the dialog's text content view on each call, and throws if the view is missing or is
 * not a TextView.
 */
package app.thought

import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog

class SensitiveOperationTextView(
    private val dialog: SensitiveOperationConfirmationDialog
): () -> TextView {
    override fun invoke(): TextView {
        return dialog.findViewById(R.id.tv_ui_text_content) as TextView
    }
}
