/*
 * Deletes the given library by id inside the view model's runMain, and DeleteShelfResultHandler
 * reports any failure on the fragment.
 */
package cn.cyratia.mew.ui.node.library

import cn.cyratia.mew.core.models.Library

class DeleteShelfTask(private val fragment: NodeLibraryFragment, private val library: Library) :
    () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        // The id is read before runMain, so the block captures only this string and not the
        // library.
        val libId = library.id
        val callback = DeleteShelfResultHandler(fragment)
        viewModel.runMain {
            app.library.deleteLibrary(viewModel, libId, callback)
        }
    }
}
