/*
 * Shows a two-level library picker and adds the given thought to the library the user taps,
 * reporting through onResult. showDialog is a suspend call: it fetches libraries on IO, turns them
 * into root headers with their children folded inside, and inserts them into the adapter. It then
 * opens the first root's children and shows the dialog on the main thread.
 */
package cn.cyratia.mew.ui.node.library

import android.content.Context
import app.library.LibraryItem
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.core.withIO
import cn.cyratia.mew.core.withMain
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import cn.cyratia.mew.ui.widgets.HierarchicalItemSelectorDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.library.addThoughtToLibrary

class NodeLibraryAddThoughtSelectorDialog(
        context: Context,
        thoughtId: String,
        nodeId: String,
        onResult: (Boolean, String?) -> Unit
) : HierarchicalItemSelectorDialog<LibraryItem, Library?>(context, "选择词条", "Select an Entry"), KoinComponent {

    // resolved from the root scope, with the node id as parameter
    private val viewModel: NodeLibraryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Koin resolves the view model with nodeId as its parameter.
        get<NodeLibraryViewModel> { parametersOf(nodeId) }
    }

    override fun createAdapter(): HierarchicalItemAdapter<LibraryItem, Library?> = allThoughtAdapter

    /**
     * Building this adapter at construction reads viewModel.core, so the lazy view model is
     * resolved at that point. A tap passes the chosen library's id and thoughtId to
     * addThoughtToLibrary, and its result goes through AddThoughtResultHandler.
     */
    private val allThoughtAdapter: NodeLibraryAllThoughtItemAdapter =
            NodeLibraryAllThoughtItemAdapter(viewModel.core) { library ->
                viewModel.runMain { addThoughtToLibrary(viewModel, library.id, thoughtId) { ok, message -> AddThoughtResultHandler(onResult, this@NodeLibraryAddThoughtSelectorDialog)(ok, message) } }
            }

    suspend fun showDialog() {
        // The libraries live map must hold a value after this fetch, or the !! below throws.
        withIO { viewModel.core.getLibraries() }
        // Roots are libraries with a null or blank parentId. The other libraries are grouped by
        // parentId into type-1 items. Each root becomes a type-0 header, followed by a data-less
        // type-3 item, and only the first header is marked expanded. Example: roots A and B and
        // child c under A give [A{c}, more, B{}, more]. A child whose parent is not a root appears
        // in no group.
        val data = viewModel.core.libraries.liveMap.value!!.values
                .map { it as Library }
                .let { libraries ->
                    libraries to libraries.filter { it.parentId.isNullOrBlank() }
                }
                .let { (all, rootNodes) ->
                    rootNodes to all.filterNot { rootNodes.contains(it) }
                }
                .let { (rootNodes, children) ->
                    rootNodes to children.groupBy { it.parentId }
                            .mapValues { (_, libraries) ->
                                libraries.map {
                                    LibraryItem(
                                            isHeader = false,
                                            itemData = it,
                                            foldedItems = null,
                                            isExpanded = false,
                                            itemType = 1
                                    )
                                }
                            }
                }
                .let { (rootNodes, childrenMap) ->
                    rootNodes.flatMapIndexed { index, it ->
                        listOf(
                                LibraryItem(
                                        isHeader = true,
                                        itemData = it,
                                        foldedItems = childrenMap[it.id]
                                                ?: emptyList(),
                                        isExpanded = index == 0,
                                        itemType = 0
                                ),
                                LibraryItem(
                                        isHeader = false,
                                        itemData = null,
                                        foldedItems = null,
                                        isExpanded = false,
                                        itemType = 3
                                )
                        )
                    }
                }
        data.forEach {
            this.allThoughtAdapter.addData(it)
        }
        // Index 1 is the slot right after the first header, before its type-3 item. This assumes
        // the adapter held nothing before the data was added.
        data.firstOrNull()?.let {
            val index = 1
            val foldedItems = it.foldedItems!!
            // the last child of the first shelf gets item type 2
            foldedItems.lastOrNull()?.itemType = 2
            foldedItems.filter { item -> item.itemData != null }
                    .forEachIndexed { i, item ->
                        allThoughtAdapter.addData(index + i, item)
                    }
        }
        // Opening the dialog is switched to the main thread because it touches views.
        withMain { show() }
    }
}
