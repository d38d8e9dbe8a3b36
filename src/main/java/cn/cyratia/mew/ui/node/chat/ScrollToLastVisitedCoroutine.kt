package cn.cyratia.mew.ui.node.chat

internal suspend fun ScrollToLastVisitedCoroutine(
    fragment: ObsaRixFragment
) {
    // With no last visited id, this only hides the return control.
    fragment.lastVisitedMessageId.value?.let { lastVisitId ->
        if (fragment.viewModel.loadHistoryAround(lastVisitId)) {
            // History mode is switched on only when loading around the id returns true.
            fragment.viewModel.setHistoryMode(true)
        }
        fragment.binding!!.btnScrollToBottomContainer.setVisible()
        // This is -1 when the message is not among the loaded items, and then no scroll happens.
        val idx = fragment.chatAdapter.items.indexOfFirst { it.getMessage().id == lastVisitId }

        if (idx != -1) {
            fragment.binding!!.recyclerView.scrollToPosition(idx)
        }
    }
    // Runs on every path, so the control is hidden even when no id exists.
    fragment.binding!!.composeReturnToLastVisited.setGone()
}
