/*
 * Builds the per-thought action menu for a node's thought list and wires the list to a provider
 * that loads and filters that node's thoughts. The menu depends on the viewer's node permissions,
 * the node's mods, its type and age, its topic count, the pin list and who wrote the thought. The
 * provider and the node store are created lazily from the node id argument. On each resume, cards
 * whose thought belongs to a topic that is no longer deployed are removed from the adapter.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought

import app.services.CurrentUserCheck
import app.thought.ThoughtListProvider
import app.thought.ThoughtMenuAction
import app.thought.ThoughtViewType

import kotlinx.coroutines.launch

import java.util.Calendar
import java.util.GregorianCalendar

class NodeThoughtListFragment : ThoughtListFragment() {
    companion object {}

    /**
     * Most entries depend on canManage, which is true only when the computed node permissions
     * include MANAGE_NODE; null permissions count as no permission.
     */
    override fun diffThoughts(thought: Thought, cardThought: Thought?): MutableList<ThoughtMenuAction> {
        // 完成通用菜单操作
        val menu = mutableListOf(
            ThoughtMenuAction.SHARE,
            ThoughtMenuAction.REPORT
        )
        val permissions = store.dataSource.computeNodePermissions(nodeId)
        val canManage = permissions?.has(Permissions.Flag.MANAGE_NODE) == true
        // A null mods list allows pinning, but a present list needs a "pin" mod with a nonzero
        // level. For example, an empty list or [pin at level 0] gives false, while [pin at level
        // 2] gives true.
        val allowPin = store.nodeData.value!!.mods?.any { mod ->
            mod.modName == "pin" && mod.level != 0
        } ?: true
        val allowTopic = store.nodeData.value!!.mods?.any { mod ->
            mod.modName == "base" && mod.level != 0
        } ?: true
        // The node must have a nonzero type and a creation time before the fixed cutoff. A missing
        // createdAt falls back to the current time, so such a node is judged as if created now.
        val libraryTypeNode = store.nodeData.value?.nodeType != 0 && (
                (store.nodeData.value?.createdAt?.time ?: Calendar.getInstance().time.time) < GregorianCalendar(2022, 5, 1).time.time
                )
        // Moving a thought only makes sense with at least two topics. A null topic list counts as
        // zero.
        val multiTopics = (store.nodeData.value!!.topics?.size ?: 0) > 1
        if (canManage && allowPin) {
            // The action toggles: it offers unpin if this thought id is already in the node's pin
            // list, and pin otherwise.
            if (store.pins.getItems.any { pin -> pin.thoughtId == thought.id }) {
                menu.add(ThoughtMenuAction.DELETE_PIN)
            } else {
                menu.add(ThoughtMenuAction.PIN)
            }
        }
        if (thought.bookmarked == true) {
            menu.add(ThoughtMenuAction.DELETE_BOOKMARK)
        } else {
            menu.add(ThoughtMenuAction.BOOKMARK)
        }
        menu.add(ThoughtMenuAction.COPY_URL)
        if (canManage && allowTopic && multiTopics) menu.add(ThoughtMenuAction.MOVE)
        if (CurrentUserCheck.isCurrentUser(thought.authorId)) menu.add(ThoughtMenuAction.EDIT)
        if (canManage) {
            menu.add(
                if (thought.sunkBy == null) ThoughtMenuAction.SINK else ThoughtMenuAction.RESTORE
            )
            if (libraryTypeNode) menu.add(ThoughtMenuAction.ADD_TO_LIBRARY)
        }
        // When a card thought is given, deletion rights go to that card's author rather than the
        // wrapped thought's author; managers can always delete.
        val thoughtCardIsCurrentUser = CurrentUserCheck
            .isCurrentUser(if (cardThought != null) cardThought.authorId else thought.authorId)
        if (canManage || thoughtCardIsCurrentUser) menu.add(ThoughtMenuAction.DELETE)

        // Returns a fresh copy of the built list.
        return menu.toMutableList()
    }

    /**
     * This is lazy because it reads store, which in turn needs nodeId from the fragment arguments.
     * It must not be touched before the arguments are set.
     */
    private val viewModel2 by lazy { ThoughtListProvider(NodeThoughtsLoader(this), ThoughtNodeFilter(this), store) }
    /**
     * Without the argument the id is the empty string, and store is then fetched or created for
     * that id.
     */
    val nodeId by lazy { arguments?.getString("argument_node_id") ?: "" }
    val store by lazy { CoreAccess.getCore().getNodeZoneOrCreate(nodeId) }

    override fun onResume() {
        super.onResume()

        val thoughtCardItems = adapter.items.filter { it.type == ThoughtViewType.ImThoughtCard }
        // The snapshot is taken before the coroutine starts. Card items whose thought is not in
        // the store are dropped here, so they are never removed below.
        val thoughtModels = thoughtCardItems.mapNotNull {
            val thought = store.thoughts[it.id]
            if (thought != null) {
                Pair(it, thought)
            } else {
                null
            }
        }

        // Drop cards whose topic is no longer deployed in this node
        scope.launch {
            val node = CoreAccess.getCore().services.nodes.getNode(store, nodeId)
            // If the node has no topics, this list is empty and every resolved card is removed.
            val deployedTopicIds = node.topics?.filter { it.deployed == true }?.map { topic -> topic.id } ?: emptyList()
            thoughtModels
                .filter { !deployedTopicIds.contains(it.second.topicId) }
                .forEach { pair ->
                    val model = pair.first
                    // The index is looked up again because the adapter list may have changed while
                    // getNode was suspended. Items that are already gone are skipped.
                    val idx = adapter.items.indexOf(model)
                    if (idx < 0) return@forEach

                    adapter.items.removeAt(idx)
                    adapter.notifyItemRemoved(idx)
                }
        }
    }

    override fun createSource(): ThoughtListProvider {
        return viewModel2
    }

}
