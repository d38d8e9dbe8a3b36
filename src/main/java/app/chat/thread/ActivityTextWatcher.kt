/*
 * Forwards edits of a text field to the thread screen: each completed change, whatever its
 * content, asks the activity's view model to refresh its channel, while the two earlier callbacks
 * do nothing.
 */
package app.chat.thread

import android.text.Editable
import android.text.TextWatcher
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ActivityTextWatcher(
    private val activity: NodeThreadActivity
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.viewModel.refreshChannel()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
