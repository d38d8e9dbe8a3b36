/*
 * Binds an IM thought card by observing the cached thought, filling the header from its topic,
 * building the chatting-member avatar row and starting a ThoughtMessageStackJob that owns the
 * rolling message rows. Every thought update reruns the whole observer body and cancels the
 * previous job before launching a new one, so each holder runs one job at a time. onDetached stops
 * both the job and the observers.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import app.util2.DateFormats
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.thought.CounterAction
import app.thought.ThoughtCallbacks
import app.thought.ThoughtItem
import androidx.lifecycle.LifecycleOwner
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.stamp

class ImThoughtItemViewHolder(
    view: View,
    private val cache: ObjectCache,
    @JvmField val listners: ThoughtCallbacks,
    private val messageCreatedEmitter: SharedFlow<Pair<String, CounterAction>>
) :
    BindableThoughtItemViewHolder(view) {
    private val chattingMembers: ChattingMemberAvatarLayout = getView(R.id.chatting_members)
    private val rollingMessages: LinearLayoutCompat = getView(R.id.ll_rolling_messages)
    /**
     * The running message stack job. Its SharedFlow collect never completes, so only cancel ends
     * it.
     */
    private var job: Job? = null
    override fun bind(item: ThoughtItem?) {
        item ?: return
        // Cleared before observing again so a recycled holder stops reacting to the thought of its
        // previous item.
        removeAllObservers()
        observe(cache.thoughts.observe(item.unwrapped)) { thought ->
            thought ?: return@observe
            val elapsed = DateFormats.formatRelative(thought.lastReplyTime)
            // With no topic id or an uncached topic, the card keeps whatever the last update drew.
            val topic = thought.topicId?.let { cache.topics[it] } ?: return@observe
            itemView.setOnClickListener {
                listners.onTopicNameClick(topic)
            }
            setText(R.id.tv_time_elapsed, elapsed)
            setText(R.id.tv_header_title, topic.name)
            val icon = topic.icon
            Glide.with(itemView).load(icon?.url).placeholder(R.drawable.default_avatar)
                .into(getView<ImageView>(R.id.iv_header_icon))
            val messages = thought.messages.mapNotNull { cache.messages[it] }
            // Only type 0 messages feed both the avatar row and the rolling stack. mapNotNull has
            // already dropped uncached message ids.
            val chattingMessages = messages.filter { it.type == 0 }
            val avatars = chattingMessages.map { it.authorId }.distinct()
                .map { cache.users[it]?.avatar?.media(cache)?.smallUrl ?: "" }
            // Members without an avatar first, then each distinct avatar URL once
            val (missingAvatars, avatarUrls) = avatars.partition { it.isEmpty() }
            // For example, authors with URLs "", u, u, "" give missing ["", ""] and URLs [u], so
            // the row gets two blank avatars and then u.
            val orderedAvatars = missingAvatars.toMutableList()
            orderedAvatars.addAll(avatarUrls.distinct())
            chattingMembers.avatars = orderedAvatars
            // The job is restarted on every update because invoke clears the container and refills
            // it from this update's messages.
            job?.cancel()
            job = null
            job = lifecycleScope.launch {
                ThoughtMessageStackJob(cache, rollingMessages, messageCreatedEmitter, chattingMessages, topic, this@ImThoughtItemViewHolder)()
            }
        }
    }

    override fun onDetached() {
        job?.cancel()
        removeAllObservers()
    }
}

/**
 * Fills an IM thought card's rolling message stack with the latest chat messages of its topic,
 * then rolls in each new message the topic receives while the holder is bound. At most
 * [MAX_MESSAGES] rows show; the oldest leaves first.
 */
class ThoughtMessageStackJob(
    private val cache: ObjectCache,
    private val container: LinearLayoutCompat,
    private val messageCreated: SharedFlow<Pair<String, CounterAction>>,
    private val messages: List<Message>,
    private val topic: Topic,
    private val owner: LifecycleOwner
) {
    /**
     * Mirrors the container's rows in the same order, so index 0 of both is the oldest row and the
     * two are trimmed together.
     */
    private val shown = ArrayList<Message>()

    suspend operator fun invoke() {
        container.removeAllViews()
        // For example, five messages at times 1..5 keep 3, 4 and 5. They are added oldest first,
        // so the newest ends up last.
        messages.sortedBy { it.createdAt }.takeLast(MAX_MESSAGES).forEach { add(it) }
        messageCreated.collect { (topicId, action) ->
            if (topicId != topic.id || action != CounterAction.INCREMENT) return@collect
            // The event names only the topic, so the newest cached chat message of the topic that
            // is not shown yet rolls in.
            val newest = cache.messages.getMap().values
                .filter { it.topicId == topic.id && it.type == 0 && shown.none { s -> s.id == it.id } }
                .maxByOrNull { it.createdAt } ?: return@collect
            add(newest)
            // Adding a fourth row makes the size 4, so the first and oldest row leaves both lists.
            if (shown.size > MAX_MESSAGES) {
                shown.removeAt(0)
                container.removeViewAt(0)
            }
        }
    }

    /**
     * Appends without trimming. The collect loop keeps the count at MAX_MESSAGES.
     */
    private fun add(message: Message) {
        val avatar = cache.users[message.authorId]?.avatar?.media(cache)?.smallUrl.orEmpty()
        val row: View = if (message.isStamp || message.isSticker) {
            ThoughtCardChatMessageStampLayout(container.context).apply {
                this.avatar = avatar
                // Stamp and sticker messages must carry a stamp or this throws. The image uses the
                // stamp URL, then its icon, then an empty string.
                val stamp = message.stamp!!.stamp(cache, cn.cyratia.mew.core.CoreAccess.core)
                stampOrSticker = stamp?.url ?: stamp?.icon ?: ""
            }
        } else {
            ThoughtCardChatMessageLayout(container.context).apply {
                this.avatar = avatar
                this.message = message.previewText
            }
        }
        shown.add(message)
        container.addView(row)
    }

    companion object {
        const val MAX_MESSAGES = 3
    }
}
