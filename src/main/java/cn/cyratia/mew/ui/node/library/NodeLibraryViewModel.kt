package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.Transformations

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

    val thoughts = Transformations.c(core.libraryIds.liveData) {
        CoreAccess.getCore().getIndex(Index.Type.ThoughtsByLibrary).getList(it)
    }
    val thoughtCount = Transformations.b(thoughts) { it.size }
    val libraries = Transformations.b(core.nodeLive) { it.libraries }
    val libraryCount = Transformations.c(libraries) {
        CoreAccess.getCore().getIndex(Index.Type.LibrariesByNode).getList(nodeId)
    }
    val loading = core.nodeData
    val errorMessage = CoreAccess.getCore().userState.liveData
}
