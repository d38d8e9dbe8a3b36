/*
 * Shows the add-to-library selector dialog for a thought and reports the result through the host's
 * menu callback.
 */
package app.thought

import android.content.Context
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.ui.node.library.NodeLibraryAddThoughtSelectorDialog

class ThoughtLibrarySelectorJob(private val context: Context,
                                private val thought: Thought,
                                private val text: String,
                                private val fragment: app.thought.ThoughtMenuHost
): suspend () -> Unit {
    /**
     * This does not suspend: it only builds and shows the dialog, and the dialog's callback runs
     * later with the result.
     */
    override suspend fun invoke() {
        NodeLibraryAddThoughtSelectorDialog(
            context,
            thought.id,
            text
        ) { success, message ->
            if (success) {
                // A null message falls back to a fixed success or failure text, shown for 1500 ms.
                // Nothing is shown when menuCallback is null.
                fragment.menuCallback?.showSuccess(
                    message ?: "成功添加想法至书架",
                    1500
                )
            } else {
                fragment.menuCallback?.showError(
                    message ?: "添加想法至书架失败",
                    1500
                )
            }
        }.showDialog()
    }
}
