package cn.cyratia.mew.ui.home

import app.ui.home.GetNodesCoroutine
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Node
import app.routing.ObservableListAdapter

class SectorNodeListViewModel(val sectorId: String) : BaseViewModel() {
    val repository = ObjectCache()
    val nodesSource = ObservableListAdapter<Node>()
    val nodes = nodesSource.items

    /**
     * Runs on the main dispatcher: fetches the sector's nodes (GET /sectors/{s}/nodes) and
     * replaces the whole list in one call.
     */
    fun getNodes() = runMain {
        GetNodesCoroutine(this@SectorNodeListViewModel)
    }

    // Id of the first sector named "recruit", if any
    fun getRecruitID(): String? {
        // Sectors with a null id are skipped, and null is returned when none match.
        return CoreAccess.getCore().sectors.map
            .filter { it.value.sectorName == "recruit" }
            .firstNotNullOfOrNull { it.value.id }
    }
}
