/*
 * Keeps the typed shelf title and whether it may be submitted; updateTitle sets both together, and
 * the activity observes them through titleData and canSubmitData.
 */
package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import app.library.NodeLibraryEditShelfParameters

class NodeLibraryEditShelfViewModel(parameters: NodeLibraryEditShelfParameters):  BaseViewModel() {

    val nodeId = parameters.nodeId

    val nodeLazy = lazy {
        CoreAccess.getCore().getNodeZone(nodeId)
    }
    val node by nodeLazy

    val title = MutableLiveData<String>("")

    private val canSubmit = MutableLiveData<Boolean>(false)

    val shelf = parameters.shelf

    fun updateTitle(title: String) {
        this.title.value = title
        // Example: blank input gives false, 25 characters gives true, and 26 gives false.
        canSubmit.value = !title.isBlank() && title.length <= 25
    }

    val titleData get() = title
    val canSubmitData get() = canSubmit
}
