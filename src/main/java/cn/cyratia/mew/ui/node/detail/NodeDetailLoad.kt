package cn.cyratia.mew.ui.node.detail

import app.actions.getMembers
import app.util2.LoadState
import cn.cyratia.mew.core.withIO
import socket.NetworkException

/** GET /nodes/{n}: fills the node zone, then marks the screen loaded or failed. */
internal suspend fun NodeDetailActivity.loadNodeDetail() {
    viewModel.loadStateLive.value = LoadState.LOADING
    try {
        viewModel.repository.fetch()
        viewModel.stateLive.value = NodeDetailState.Loaded
        viewModel.loadStateLive.value = LoadState.SUCCESS
    } catch (e: NetworkException) {
        viewModel.stateLive.value = NodeDetailState.Error(e.message ?: "")
        viewModel.loadStateLive.value = LoadState.FAILURE
    }
}

/** The first page of members; the moderators among them (the owner included) fill moderatorEvents. */
internal suspend fun NodeDetailActivity.loadModerators() {
    val res = withIO { getMembers(viewModel.nodeId, null, null, 50, true, null) }
    viewModel.repository.cacheObjects(res.objects)
    res.entries.forEach { viewModel.repository.members.put(it) }
    val moderators = res.entries.filter { it.isModerator || it.isSuperModerator }
    viewModel.moderatorEvents.updateItems {
        it.clear()
        it.addAll(moderators)
    }
}
