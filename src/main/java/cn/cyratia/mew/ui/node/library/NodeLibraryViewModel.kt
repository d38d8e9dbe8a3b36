package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.b0_2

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

    val thoughts = b0_2.c(core.libraryIds.liveData) {
        CoreAccess.getCore().getIndex(Index.Type.ThoughtsByLibrary).getList(it)
    }
    val thoughtCount = b0_2.b(thoughts) { it.size }
    val libraries = b0_2.b(core.nodeLive) { it.libraries }
    val libraryCount = b0_2.c(libraries) {
        CoreAccess.getCore().getIndex(Index.Type.LibrariesByNode).getList(nodeId)
    }
    val loading = core.nodeData
    val errorMessage = CoreAccess.getCore().userState.liveData
}
