package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.asFlow
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Permissions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.library.NodeLibraryEntryParameters as LibraryEntryParams
import app.library.NodeLibraryEntryContextProvider
import app.routing.IncrementalLoader

class NodeLibraryEntryViewModel(parameters: LibraryEntryParams):  BaseViewModel() {

    val nodeId = parameters.nodeId
    val shelfId = parameters.libId

    private val nodeLazy = lazy {
        CoreAccess.getCore().getNodeZone(nodeId)
    }

    val node by nodeLazy
	private val repository = ObjectCache()

    /**
     * The cache the entry's thought pages are stored in; rows read their media and authors here.
     */
    val thoughts = repository

    /** The entry itself, null until it is in the node's library cache. */
    val library = node.libraries.observe(shelfId)

    val thoughtFlow = IncrementalLoader(
        NodeLibraryEntryContextProvider(nodeId, shelfId, repository)
    )

    /** Pages through the entry's thoughts; loading turns true once the last page is in. */
    val pager get() = thoughtFlow

	/**
	 * Missing permissions are treated as no MANAGE_NODE, so editing is off.
	 */
	val permissionFlow = CoreAccess.getCore().permissionsRepository
		.observePermissions(nodeId).asFlow().map {
			it?.has(Permissions.Flag.MANAGE_NODE) ?: false
		}

    /**
     * - 对 permission 数据流执行 flatMapLatest, 当有新的 value 发射时, 会重新订阅 thoughtFlow 并带上新的 canEdit
     */
	@ExperimentalCoroutinesApi
	val state = permissionFlow.flatMapLatest { canEdit->
        thoughtFlow.flow.map { it to canEdit }
	}

    /**
     * Failures from the delete are returned as Result.failure, not thrown to the caller.
     */
    suspend fun requestDeleteThought(id: String): Result<Unit> = try {
        node.deleteLibraryThought(id, shelfId)
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
