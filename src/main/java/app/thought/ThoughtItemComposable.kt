/*
 * Renders one thought row in Compose by observing the cached thought, showing a loading
 * placeholder until it arrives. It then resolves the thought's topic, thread root message, root
 * author and replies from the adapter's cache. These values, plus the adapter's config and
 * listeners, feed ThoughtItemContent.
 */
package app.thought

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.ui.thought.ThoughtListAdapter
import kotlinx.coroutines.CoroutineScope
import compose.rememberDerivedStateOf
import cn.cyratia.mew.core.models.User

class ThoughtItemComposable (private val adapter: ThoughtListAdapter) {
    @Composable
    fun renderItem(item: ThoughtItem, scope: CoroutineScope) {
        val placeholder = Thought.rememberLoadingPlaceholder(LocalContext.current)
        // Keyed on the item id, so the LiveData is created once per item rather than on every
        // recomposition.
        val thoughtLive = remember(item.id) { adapter.cache.thoughts.observe(item.id) }
        val thoughtState = thoughtLive.observeAsState()
        val thought = thoughtState.value ?: placeholder;
        val topicId = thought.topicId
        // A plain lookup keyed on topicId, so later cache changes show only once the topic id
        // changes.
        val topic = remember(topicId) { adapter.cache.topics.get(topicId ?: "") }
        val threadRootId = thought.threadRootId
        val threadRootLive = remember(threadRootId) { adapter.cache.messages.observe(threadRootId ?: "") }
        val messageState = threadRootLive.observeAsState()
        val message = readMessage(messageState)
        val authorId = message?.authorId
        // Like the topic, this is resolved once per author id, and an uncached or missing author
        // falls back to the shared placeholder user.
        val user = remember(authorId) {
            adapter.cache.users.get(authorId?:"") ?: FallbackUser.user
        }
        // observe additional replies
        val replies by rememberDerivedStateOf(ReplyListCalc(thoughtState, adapter))
        ThoughtItemContent(
            cache = adapter.cache,
            thought = thought,
            message = messageState.value,
            rootAuthor = user,
            replyMessages = replies,
            topic = topic,
            options = adapter.config,
            compactViewAll = false,
            showDivider = true,
            item = item,
            listeners = adapter.listeners,
        )
    }

    companion object {
        fun readMessage(state: State<Message?>): Message? {
            return state.value
        }
    }
}

/**
 * Stands in for a thread root author who is not cached yet, so the row always has a user to draw.
 */
object FallbackUser {
    /**
     * One instance is shared by every row that uses it.
     */
    val user = User()
}

/**
 * The cached reply messages of the observed thought, in the thought's order; replies not cached
 * yet are left out.
 */
class ReplyListCalc(
    private val thoughtState: State<Thought?>,
    private val adapter: ThoughtListAdapter
) : () -> List<Message> {
    /**
     * A null thought or a null reply list gives an empty list.
     */
    override fun invoke(): List<Message> =
        thoughtState.value?.replyMessages.orEmpty().mapNotNull { adapter.cache.messages[it] }
}
