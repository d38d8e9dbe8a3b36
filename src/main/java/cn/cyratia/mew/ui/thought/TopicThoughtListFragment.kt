/*
 * Shows the thoughts of one topic in a node and builds the action menu for each thought. The node
 * id and topic id come from the fragment arguments. The node model, looked up by the node id,
 * feeds both the lazily built list provider and the permission and mod checks in the menu. On
 * resume, thoughts waiting in thoughtsByTopic under this topic id are merged into the listed
 * items. The merge writes each thought to the view model cache and then emits a list change. Its
 * map entry is then removed so the same thoughts are not merged again.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought
import app.services.CurrentUserCheck
import app.thought.ThoughtListChange
import app.thought.ThoughtListProvider
import app.thought.ThoughtMenuAction
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.SortedSet

class TopicThoughtListFragment : ThoughtListFragment() {
    private val listProvider by lazy {
        ThoughtListProvider(
            TopicThoughtsLoader(this),
            TopicThoughtFilter(this),
            nodeModel
        )
    }
    val nodeId by lazy { arguments?.getString("argument_node_id") ?: ""
    }
    val topicId by lazy { arguments?.getString("argument_topic_id") ?: "" }
    private val nodeModel by lazy { core.getNodeZoneOrCreate(nodeId) }

    override fun onResume() {
        super.onResume()
        // The block reruns each time the lifecycle comes back to the required state, so pending
        // thoughts get merged after every return.
        launchInLifecycleRepeatOn {
            thoughtsByTopic.let {
                if (!it.containsKey(topicId)) return@let
                // This branch runs when the list has items or is not loading; the else branch
                // covers an empty list that is still loading.
                if (adapter.items.isNotEmpty() || !adapter.loading.value) {
                    // The sorted set is walked in its own order, and each thought is placed on its
                    // own against the current first item.
                    val thought = it[topicId] as SortedSet<Thought>
                    for (t in thought) {
                        val item = adapter.items.firstOrNull()?.id?.let { id -> viewModel.cache.thoughts.get(id) }
                        // Only merge thoughts newer than the first listed one, unless the whole list is loaded
                        if (item != null && (item.lastReplyTime.before(t.lastReplyTime) || adapter.loading.value)) {
                            viewModel.cache.thoughts.put(t.id, t.copy(topicId = topicId))
                            // Insert before the first listed thought that is older than this one
                            val index = adapter.items.indexOfFirst { entry ->
                                val other = viewModel.cache.thoughts.get(entry.id)
                                when {
                                    other == null -> false
                                    // A sunk thought is ranked by its creation time instead of its
                                    // last reply time.
                                    other.sunkBy != null -> other.createdAt.before(t.lastReplyTime)
                                    else -> other.lastReplyTime.before(t.lastReplyTime)
                                }
                            }
                            val updater = if (index == -1) ThoughtListChange.Append(listOf(t.id))
                            else ThoughtListChange.Insert(index, listOf(t.id))
                            viewModel.thoughtChanges.emit(updater)
                        }
                    }
                } else {
                    // Into an empty list, the thoughts are inserted at positions 0, 1, 2 and so
                    // on, keeping their iteration order.
                    val thought = it[topicId] as Iterable<Thought>
                    thought.forEachIndexed { index, t ->
                        viewModel.cache.thoughts.put(t.id, t.copy(topicId = topicId))
                        val updater = ThoughtListChange.Insert(index, listOf(t.id))
                        viewModel.thoughtChanges.emit(updater)
                    }
                }
                thoughtsByTopic.remove(topicId)
            }
        }
    }

    override fun diffThoughts(t: Thought, commentTarget: Thought?): List<ThoughtMenuAction> {
        val actions = mutableListOf<ThoughtMenuAction>()

        actions.add(ThoughtMenuAction.SHARE)
        actions.add(ThoughtMenuAction.REPORT)

        // Only the MANAGE_NODE flag makes a user an admin; a null permission result counts as not
        // admin.
        val isAdmin = nodeModel.dataSource.computeNodePermissions(nodeId)
            ?.has(Permissions.Flag.MANAGE_NODE) == true
        // A node whose mods list is null counts as having pin enabled; nodeData must not be null
        // here, or this line throws.
        val isPinOpened = nodeModel.nodeData.value!!.mods?.let {
            it.any { mod -> mod.modName == "pin" && mod.level != 0 }
        } ?: true
        val isBaseModOpened = nodeModel.nodeData.value!!.mods?.let {
            it.any { mod -> mod.modName == "base" && mod.level != 0 }
        } ?: true
        // A nodeType of 0 is never legacy. Other node types are legacy only if the node was
        // created before a fixed border time, and a missing creation time falls back to now.
        val isLegacyNode = if (nodeModel.nodeData.value?.nodeType == 0) false else {
            val thoughtTime = nodeModel.nodeData.value?.createdAt?.time ?: Calendar.getInstance().time.time
            val borderTime = GregorianCalendar(2022, 5, 1).time.time
            thoughtTime < borderTime
        }
        // Moving a thought needs the node to have more than one topic.
        val supportMoveThought = nodeModel.nodeData.value!!.topics?.let { it.size > 1 } ?: false
        if (isAdmin && isPinOpened) {
            val pinnedThought = nodeModel.pins.getItems.find { it.thoughtId == t.id }
            if (pinnedThought != null) actions.add(ThoughtMenuAction.DELETE_PIN)
            else actions.add(ThoughtMenuAction.PIN)
        }
        if (t.bookmarked == true) actions.add(ThoughtMenuAction.DELETE_BOOKMARK)
        else actions.add(ThoughtMenuAction.BOOKMARK)
        actions.add(ThoughtMenuAction.COPY_URL)
        if (isAdmin && isBaseModOpened && supportMoveThought) actions.add(ThoughtMenuAction.MOVE)
        if (CurrentUserCheck.isCurrentUser(t.authorId)) actions.add(ThoughtMenuAction.EDIT)
        if (isAdmin) {
            actions.add(if (t.sunkBy == null) ThoughtMenuAction.SINK else ThoughtMenuAction.RESTORE)
            if (isLegacyNode) {
                actions.add(ThoughtMenuAction.ADD_TO_LIBRARY)
            }
        }
        // For a comment, the delete right goes to the author of the comment target rather than the
        // thought.
        val isAuthor = CurrentUserCheck.isCurrentUser(commentTarget?.authorId ?: t.authorId)
        if (isAdmin || isAuthor) {
            actions.add(ThoughtMenuAction.DELETE)
        }

        return actions.toList()
    }

    /**
     * The provider is lazy, so every call returns the same instance.
     */
    override fun createSource(): ThoughtListProvider = listProvider

    companion object
}
