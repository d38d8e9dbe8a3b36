/*
 * Starts entry deletion inside the view model's runMain, with DeleteEntryResultHandler receiving
 * the result and closing the activity.
 */
package cn.cyratia.mew.ui.node.library

class DeleteEntryTask(private val activity: NodeLibraryEntryActivity) :
    () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val callback = DeleteEntryResultHandler(activity)
        viewModel.runMain {
            app.library.deleteEntry(viewModel, callback)
        }
    }
}
