/*
 * Runs paged searches for thoughts within one node zone and publishes the results. search calls
 * SearchThoughtAction with the stored pagination cursor, or with none when fresh. It caches the
 * returned objects and thoughts in the zone, adds their ids to threadResults, and emits a Reload,
 * Append or ReachEnd change on the flow exposed as resultChannel. pagination is the only state
 * carried between calls, so each later non-fresh call continues from the last cursor.
 */
package cn.cyratia.mew.ui.node.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.actions.SearchThoughtAction
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.nodesearch.ThoughtMapBuilder
import app.routing.ObservableListAdapter
import app.thought.ThoughtListChange

class NodeSearchViewModel(val nodeId: String) : BaseViewModel() {
    /**
     * The zone is resolved on first access, and the node initializer just below already reads it
     * during construction.
     */
    val model: NodeZone by lazy {
        CoreAccess.getCore().getZone(nodeId)
    }
    val core: NodeZone get() = model
    val node = model.nodeData
    val query = MutableLiveData("")
    private var pagination: Int? = null
    val endReached = MutableLiveData<Boolean>(false)
    val loading = MutableLiveData<Boolean>(false)
    val searching = MutableLiveData<Boolean>(false)

    /**
     * With no replay, changes emitted while nothing collects resultChannel are dropped.
     */
    private val channel = MutableSharedFlow<ThoughtListChange>()

    fun getThought(id: String): Thought? {
        return model.thoughts[id]
    }

    fun isLoading(): LiveData<Boolean> {
        return loading
    }

    fun isSearching(): LiveData<Boolean> {
        return searching
    }

    val memberResults = ObservableListAdapter<Member>()
    val members = memberResults.items

    val threadResults = ObservableListAdapter<String>()

    val searchStatus = searching.map {
        it
    }.distinctUntilChanged()

    val resultChannel = channel.asSharedFlow()

    /**
     * Delegates to search with this view model as the target.
     */
    suspend fun searchThought(content: String, fresh: Boolean) = search(this, content, fresh)

    // Loads one page of matching thoughts; a fresh search starts again from the first page.
    suspend fun search(vm: NodeSearchViewModel, content: String, fresh: Boolean) {
        // A null cursor asks for the first page; otherwise the cursor kept from the previous call
        // is used.
        val result = SearchThoughtAction(content, if (fresh) null else vm.pagination, vm.nodeId).run()
        vm.model.cacheObjects(result.objects)
        vm.model.thoughts.update(ThoughtMapBuilder(result.entries))
        // Clearing before the insert makes a fresh search replace the old results rather than
        // extend them.
        if (fresh) {
            vm.threadResults.clear()
        }
        if (result.entries.isNotEmpty()) {
            vm.threadResults.insertAll(result.entries.map { it.id }, null)
        }
        if (fresh) {
            vm.channel.emit(ThoughtListChange.Reload(result.entries.map { it.id }))
        } else if (result.entries.isNotEmpty()) {
            vm.channel.emit(ThoughtListChange.Append(result.entries.map { it.id }))
        }
        // The end is reached when no cursor comes back, or when an empty page returns the same
        // cursor. For example, with a stored cursor of 20, an empty page carrying 20 ends the
        // search, while an empty page carrying 40 stores 40 and allows another call. On the end
        // path the old cursor is kept.
        if (!((result.pagination != null) && (result.entries.isNotEmpty() || (result.pagination != vm.pagination)))) {
            vm.endReached.value = true
            vm.channel.emit(ThoughtListChange.ReachEnd())
        } else {
            vm.pagination = result.pagination
        }
    }
}
