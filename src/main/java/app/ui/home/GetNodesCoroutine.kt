/*
 * Loads a sector's nodes through the view model's repository with a count argument of 50, then
 * appends the returned entries to nodesSource.
 */
package app.ui.home

import app.actions.getSectorNodesCoroutine
import cn.cyratia.mew.core.withIOThenMainCached
import cn.cyratia.mew.ui.home.SectorNodeListViewModel

internal suspend fun GetNodesCoroutine(viewModel: SectorNodeListViewModel) {
    val pagingResult =
        withIOThenMainCached(
            viewModel.repository,
            { getSectorNodesCoroutine(viewModel.sectorId, 50) },
            null,
        )

    // Entries are appended without clearing, so repeated calls add to the existing list.
    viewModel.nodesSource.addAll(pagingResult.entries)
}
