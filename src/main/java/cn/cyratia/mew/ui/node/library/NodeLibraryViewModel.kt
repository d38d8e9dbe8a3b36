package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.library.getLibraries
import app.profile.SnackbarMessage
import kotlinx.coroutines.flow.map

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone

class NodeLibraryViewModel(
    val nodeId: String
) : BaseViewModel() {
    /**
     * Resolved on first use, and the properties below read it during construction, so the node
     * lookup runs when the view model is created.
     */
    val core: NodeZone by lazy { CoreAccess.getCore().getNode(nodeId) }

    /** The entries (libraries inside a shelf); they hold the collected thoughts. */
    val thoughts = core.libraries.liveData.map { map -> map.values.filter { it.parentId != null } }
    val thoughtCount = thoughts.map { entries -> entries.sumOf { it.thoughtCount } }
    /** The node's libraries in the order the server listed them. */
    val libraries = core.libraries.liveData.map { map -> core.libraryIds.getItems.mapNotNull { map[it] } }
    /** Number of shelves. */
    val libraryCount = libraries.map { list -> list.count { it.parentId == null } }
    /** True once the node has libraries, so the empty placeholder can go. */
    val loading = libraries.map { it.isNotEmpty() }
    /** Text of the failures reported by this view model. */
    val errorMessage = eventFlow.map { (it as? SnackbarMessage.PlainTextMessage)?.messageText }.asLiveData()

    fun requestLibraries() = runMain { getLibraries(this@NodeLibraryViewModel) }
}
