/*
 * Keeps the id list behind a screen of thoughts, while the thought objects themselves live in an
 * object cache that rows read by id. `next` loads pages from the provider, merges in held-back
 * thoughts whose reply time falls inside a page, stores everything in the cache and announces the
 * result on `thoughtChanges`. Collectors started in `init` keep the cache and id list in step with
 * event-bus events for created, deleted and updated thoughts and for engagement counts, and turn
 * each new message into a counter increment. `createReaction` sends a reaction and may emit a
 * popup key once the user's own reaction shows up in the cache. The shared flows have no replay,
 * so only collectors active at emission time see a change.
 */
package cn.cyratia.mew.ui.thought

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.ThoughtEngagement
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.withIO
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.routing.ObservableListAdapter
import app.services.CurrentUserCheck
import socket.EventType
import socket.NetworkException
import socket.Service
import app.thought.CounterAction
import app.thought.ReactionPopupKey
import app.thought.ThoughtListChange
import app.thought.ThoughtListProvider
import app.thought.ThoughtListProviderResult
import util.Analytics
import java.util.Date
import java.util.LinkedHashSet

/**
 * The provider supplies pages and, optionally, a cache zone and a filter; without a filter, no
 * create, delete or update events are handled.
 */
class ThoughtListViewModel(val provider: ThoughtListProvider): BaseViewModel() {
    /**
     * Public and mutable; `thoughtListChanges` exposes the same flow read-only.
     */
    val thoughtChanges: MutableSharedFlow<ThoughtListChange> = MutableSharedFlow()
    private val countChannel: MutableSharedFlow<Pair<String?, CounterAction>> = MutableSharedFlow()
    val reactionChannel: MutableSharedFlow<ReactionPopupKey> = MutableSharedFlow()
    /**
     * Uses the provider's zone when it has one, so its cached thoughts are shared with whatever
     * else reads that zone; otherwise it uses a fresh cache.
     */
    val cache = provider.zone ?: ObjectCache()

    //init thoughtList
    val idList = ObservableListAdapter<String>()
    /**
     * Set to true when paging stops and reset only by a reload.
     */
    val noMoreData = MutableLiveData(false)
    private val loading = MutableLiveData(false)

    /**
     * Thoughts from a page's pagination entries that are not yet placed in the list; they wait
     * until a later page's reply-time range covers them.
     */
    private var pendingThoughts: LinkedHashSet<Thought> = LinkedHashSet()
    /**
     * Ids of held-back thoughts already merged into the list, so the same ids are not held back
     * again; ids of ordinary page entries are not recorded here.
     */
    private var seenThoughtIds: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Exposes `countChannel` through a read-only type, without wrapping it.
     */
    val countChanges: SharedFlow<Pair<String?, CounterAction>> = countChannel
    val thoughtListChanges: SharedFlow<ThoughtListChange> = thoughtChanges.asSharedFlow()
    val reactionPopups: SharedFlow<ReactionPopupKey> = reactionChannel.asSharedFlow()
    val loadingState: LiveData<Boolean> = loading

    /**
     * Cursor of the last accepted page; a reload ignores it and asks for the first page.
     */
    private var nextCursor: String? = null
    /**
     * Holds at most one popup key waiting for confirmation; a newer `createReaction` with a
     * behavior key replaces it.
     */
    private var pendingReaction: ReactionPopupKey? = null

    init {
        // Only the event collectors below depend on the filter, and each applies it before
        // handling an event.
        provider.filter?.let { thoughtFilter ->
            coroutineScope.launch {
                CoreAccess.core.eventBus.dispatchEventFlow<Thought>(EventType.THOUGHT_CREATE).filter { thoughtFilter(it) }.collect {
                    if (it != null) {
                        // The thought is cached before its id enters the list, so the row can
                        // resolve it when it is drawn.
                        cache.thoughts.put(it.id, it)
                        // `memberInfo` is looked up by author id, and the author's entry is copied
                        // into the active-member cache.
                        if (it.authorId != null && it.memberInfo != null) {
                            val member = it.memberInfo[it.authorId]
                            if (member != null) {
                                cache.activeMembers.put(
                                    it.authorId,
                                    NodeActiveMember(
                                        it.authorId,
                                        member.nodeId,
                                        member.isModerator,
                                        member.isSuperModerator,
                                        member.lastActiveTime
                                    )
                                )
                            }
                        }
                        cache.cacheObjects(it.objects)
                        // Index 0 puts the new id at the top, matching the InsertToTop change
                        // emitted below.
                        idList.add(it.id, 0)
                        // Announce the new thought at the top of the list.
                        coroutineScope.launch {
                            thoughtChanges.emit(ThoughtListChange.InsertToTop(listOf(it.id)))
                        }
                    }
                }
            }

            coroutineScope.launch {
                CoreAccess.core.eventBus.dispatchEventFlow<Thought>(EventType.THOUGHT_DELETE).filter { thoughtFilter(it) }.collect {
                    // Deletion events use the same path as local deletions, so the cache flag,
                    // list removal and change events all come from one place.
                    it?.id?.let { id -> deleteThoughtInData(id) }
                }
            }

            coroutineScope.launch {
                CoreAccess.core.eventBus.dispatchEventFlow<Thought>(EventType.THOUGHT_UPDATE).filter { thoughtFilter(it) }.collect {
                    // The rows observe the cache, so the changed thought is redrawn.
                    if (it != null) cache.thoughts.put(it.id, it)
                }
            }
        }

        coroutineScope.launch {
            // This collector runs with or without a filter, but it only touches thoughts already
            // in the cache.
            CoreAccess.core.eventBus.dispatchEventFlow<ThoughtEngagement?>(EventType.THOUGHT_ENGAGEMENT).collect { it ->
                if (it == null) return@collect
                val thought = cache.thoughts.get(it.thoughtId) ?: return@collect
                val myself = CurrentUserCheck.isCurrentUser(it.userId)
                var reactions = thought.reactions
                val commentCount = thought.commentCount
                val likeCount = thought.likeCount
                val quoteCount = thought.quoteCount
                if (it.stampId != null) {
                    val list: MutableList<Reaction> = thought.reactions?.toMutableList() ?: mutableListOf()
                    var index = -1
                    // `type` is the signed change to the stamp's count, and null counts as 0; for
                    // example, a count of 3 with type -1 becomes 2, and a count of 1 with type -1
                    // becomes 0, so the reaction is dropped.
                    val change = it.type ?: 0
                    for (reaction in list) if (reaction.stamp == it.stampId) {
                        index = list.indexOf(reaction)
                        break
                    }
                    if (index != -1) {
                        val reaction = list[index]
                        val newCount = reaction.count + change
                        // `me` follows the sign of the change only when the current user caused
                        // it; other users' engagement leaves it as it was.
                        list[index] = reaction.copy(count = newCount, me = if (myself) {
                            when {
                                change > 0 -> true
                                change < 0 -> false
                                else -> reaction.me
                            }
                        } else reaction.me)
                        if (newCount <= 0) {
                            list.removeAt(index)
                        }
                        reactions = list.toList()
                    } else if (change > 0) {
                        list.add(
                            Reaction(
                                count = change,
                                me = myself,
                                stamp = it.stampId,
                                createdAt = Date()
                            )
                        )
                        reactions = list.toList()
                    }
                }
                // Counts carried by the event replace the cached ones; a null count keeps the
                // cached value.
                val newThought = thought.copy(
                    reactions = reactions,
                    commentCount = it.commentCount ?: commentCount,
                    likeCount = it.likeCount ?: likeCount,
                    quoteCount = it.quoteCount ?: quoteCount
                )
                cache.thoughts.put(thought.id, newThought)

                // Emit the pending reaction once the own reaction on it is confirmed.
                if (it.stampId != null && myself) {
                    pendingReaction?.let { reaction ->
                        if (reaction.thoughtId == it.thoughtId && reaction.stampId == it.stampId) {
                            reactionChannel.emit(reaction)
                            pendingReaction = null
                        }
                    }
                }
            }
        }

        coroutineScope.launch {
            // Every created message with a non-null payload increments the counter keyed by its
            // topic id, whether or not that topic is on screen.
            CoreAccess.core.eventBus.dispatchEventFlow<Message?>(EventType.MESSAGE_CREATE).filterNotNull().collect {
                countChannel.emit(Pair(it.topicId, CounterAction.INCREMENT))
            }
        }
    }

    /**
     * `behaviorKey` is optional; when it is given, the method also arranges a reaction popup.
     */
    fun createReaction(
        thoughtId: String,
        stampId: String,
        behaviorKey: String?
    ) {
        Analytics.logEvent("add_thought_reaction", "interaction", "timeline")

        coroutineScope.launch {
            // Thoughts with a thread root are reacted to through the root id by `postReaction`;
            // others go to `createReaction` on the IO context.
            val threadRootId = thoughtId.thought(cache)?.threadRootId
            if (threadRootId != null) {
                Service.api().postReaction(
                    threadRootId,
                    stampId
                )
            } else {
                withIO {
                    Service.thoughtApi.createReaction(
                        thoughtId,
                        stampId
                    )
                }
            }
        }
        if (behaviorKey != null) {
            // Stored before the check below, so a later engagement event can still emit it if the
            // cache does not yet show the reaction.
            pendingReaction = ReactionPopupKey(behaviorKey, thoughtId, stampId)
            // If the thought is not cached, the method returns here but the pending key stays set.
            val thought = findThought(thoughtId) ?: return
            val key = pendingReaction ?: return
            // The request above is still running, so this checks the cached state from before the
            // call; if the user already has this stamp, the key is emitted at once and cleared.
            if (thought.reactions
                    ?.firstOrNull { react -> react.stamp == stampId }
                    .let { react -> react != null && react.me }) {
                coroutineScope.launch {
                    reactionChannel.emit(key)
                    pendingReaction = null
                }
            }
        }
    }

    /**
     * Marks the thought deleted in the cache, removes its id and the ids of thoughts that forward
     * it, and flags thoughts that quote it for redraw.
     */
    fun deleteThoughtInData(thoughtId: String) {
        val thought = cache.thoughts.get(thoughtId)
        if (thought != null) {
            cache.thoughts.put(
                thoughtId,
                thought.copy(
                    deleted = true
                )
            )
        }

        val changes = arrayListOf<ThoughtListChange>()
        idList.updateItems {
            val iterator = it.listIterator()
            while (iterator.hasNext()) {
                val id = iterator.next()
                val next = findThought(id)
                // Ids missing from the cache give a null thought and fail both checks, so they
                // stay in the list.
                if (next?.id == thoughtId) {
                    iterator.remove()
                    changes.add(ThoughtListChange.Delete(listOf(id)))
                    continue
                }
                if (next?.quotedThoughtId == thoughtId) {
                    // A forward of the deleted thought is removed; any other quote stays and gets
                    // an Update so it is redrawn.
                    if (next.isForward()) {
                        iterator.remove()
                        changes.add(ThoughtListChange.Delete(listOf(id)))
                    } else {
                        changes.add(ThoughtListChange.Update(listOf(id)))
                    }
                    continue
                }
            }
        }
        // Changes are collected while the list is edited and emitted afterwards, one at a time and
        // in list order.
        coroutineScope.launch {
            changes.forEach { listChange ->
                thoughtChanges.emit(listChange)
            }
        }
    }

    /**
     * Redraws the thought's row from the cache, where the update has already been stored.
     */
    suspend fun refreshThought(thoughtId: String) {
        thoughtChanges.emit(ThoughtListChange.Update(listOf(thoughtId)))
    }

    fun findThought(id: String): Thought? {
        return cache.thoughts.get(id)
    }

    /**
     * A reload starts from the first page and replaces the list; `l` receives true once a page
     * arrives and false when the request or its handling throws.
     */
    fun next(reload: Boolean, l: ((Boolean) -> Unit)?) {
        // Ignores calls while a load is running, and non-reload calls after the end was reached.
        if (loading.value == true || !reload && noMoreData.value == true) {
            return
        }
        loading.value = true

        if (reload) {
            // A reload forgets held-back and merged thoughts before the new first page arrives.
            seenThoughtIds.clear()
            pendingThoughts.clear()
            noMoreData.value = false
        }

        coroutineScope.launch {
            try {
                val cursor = if (reload) null else nextCursor
                // Pages hold 20 entries; the cursor is null for a reload.
                val result: ThoughtListProviderResult = provider.nextThoughts(cursor, 20)
                // The callback runs before the page is applied, so it cannot see the new list.
                l?.invoke(true)
                cache.cacheObjects(result.response.objects)
                val members =
                    result.members?.map { member ->
                        val value = member.value
                        NodeActiveMember(
                            member.key,
                            value.nodeId,
                            value.isModerator,
                            value.isSuperModerator,
                            value.lastActiveTime
                        )
                    }
                if (members != null) {
                    cache.activeMembers.update {
                        // Members are keyed by user id, so a returned member replaces any cached
                        // entry for that user.
                        for (member in members) it[member.userId] = member
                    }
                }
                val entries = result.response.entries
                //pendingThoughts
                val latestThoughts = result.pagination?.entries
                val newPendingThoughts =
                    latestThoughts?.filterNot {
                        seenThoughtIds.contains(
                            it.id
                        )
                    }
                if (newPendingThoughts != null) pendingThoughts.addAll(newPendingThoughts)

                //foundPending
                val foundPending =
                    if (entries.isNotEmpty()) {
                        // Holds back thoughts whose reply time is between the page's last and
                        // first entries, both ends included; for times 100 down to 50, one at 70
                        // is merged and one at 40 keeps waiting. An empty page merges nothing.
                        pendingThoughts.filter {
                            (it.lastReplyTime.before(entries.first().lastReplyTime) ||
                                    it.lastReplyTime == entries.first().lastReplyTime) &&
                            (it.lastReplyTime.after(entries.last().lastReplyTime) ||
                                    it.lastReplyTime == entries.last().lastReplyTime)
                        }
                    } else emptyList()
                // Merged thoughts leave the held-back set so they are inserted only once.
                pendingThoughts.removeIf {
                    foundPending.contains(it)
                }

                //sorted
                val sortedEntries = entries.toMutableList().apply { addAll(foundPending) }
                    .sortedByDescending { it.lastReplyTime }

                // Marks merged ids as seen so later pagination entries with those ids are not held
                // back again.
                seenThoughtIds.addAll(foundPending.mapNotNull { it.id })

                // Caches page entries and every pagination entry, including ones still held back.
                cache.thoughts.update {
                    for (thought in entries) it[thought.id] = thought
                    result.pagination?.entries?.let { latest ->
                        for (thought in latest) it[thought.id] = thought
                    }
                }
                if (reload) {
                    // The list is cleared only after a response arrives, so it stays visible while
                    // a reload is in flight.
                    idList.clear()
                }
                // An empty page merges nothing, so nothing is inserted.
                if (entries.isNotEmpty()) {
                    idList.insertAll(sortedEntries.map {
                        it.id
                    }, null)
                }

                // A reload emits Reload even with no ids, so the screen is cleared; a later page
                // emits Append only when it has entries.
                if (reload) {
                    thoughtChanges.emit(
                        ThoughtListChange.Reload(
                            thoughts = sortedEntries.map { it.id }
                        )
                    )
                } else if (entries.isNotEmpty()) {
                    thoughtChanges.emit(
                        ThoughtListChange.Append(
                            thoughts = sortedEntries.map { it.id }
                        )
                    )
                }

                // Keep paging while the cursor moves on, else mark the list as complete.
                if (result.cursor != null &&
                    (result.response.entries.isNotEmpty() || result.cursor != nextCursor)) {
                    // The cursor advances when the page had entries or the cursor changed; for
                    // example, an empty page that returns the same cursor again ends paging.
                    nextCursor = result.cursor
                } else {
                    noMoreData.value = true
                    thoughtChanges.emit(ThoughtListChange.ReachEnd())
                }
            } catch (e: Exception) {
                // Whatever was applied before the exception stays in the cache and list.
                l?.invoke(false)
                if (e is NetworkException) {
                    LogUtils.e(e)
                }
                e.printStackTrace()
            } finally {
                // Clearing the flag here, on success or failure, lets the next call of `next` go
                // through.
                loading.value = false
            }
        }
    }
}
