package cn.cyratia.mew.ui.thought

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import app.util2.DateFormats
import extensions.lifecycleScopeOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.thought.CounterAction
import app.thought.ThoughtCallbacks
import app.thought.ThoughtItem

class ImThoughtItemViewHolder(
    view: View,
    private val cache: ObjectCache,
    private val listners: ThoughtCallbacks,
    private val messageCreatedEmitter: SharedFlow<Pair<String, CounterAction>>
) :
    BindableThoughtItemViewHolder(view) {
    private val chattingMembers: ChattingMemberAvatarLayout = getView(R.id.chatting_members)
    private val rollingMessages: LinearLayoutCompat = getView(R.id.ll_rolling_messages)
    private var job: Job? = null
    override fun bind(item: ThoughtItem?) {
        item ?: return
        // Drop observers left by a previous item so a recycled holder stops updating for the old
        // thought.
        clearObservers()
        observe(cache.thoughts.observe(item.unwrapped)) { thought ->
            thought ?: return@observe
            val elapsed = DateFormats.formatRelative(thought.lastReplyTime, false, 6)
            // A thought whose topic is not cached yet is skipped until a later emission.
            val topic = cache.topics.asMap()[thought.topicId] ?: return@observe
            itemView.setOnClickListener {
                listners.onTopicClicked(topic)
            }
            setText(R.id.tv_time_elapsed, elapsed)
            setText(R.id.tv_header_title, topic.name)
            val icon = topic.icon!!
            Glide.with(itemView).load(icon.url).placeholder(R.drawable.default_avatar)
                .into(getView<ImageView>(R.id.iv_header_icon))
            val messages = thought.messages.mapNotNull { cache.messages[it] }
            // Only messages of type 0 feed the member avatars and the rolling message stack.
            val chattingMessages = messages.filter { it.type == 0 }
            val avatars = chattingMessages.map { it.authorId }.distinct()
                .map { cache.users.asMap()[it]?.avatar?.media(cache)?.smallUrl ?: "" }
            // Members without an avatar first, then each distinct avatar URL once
            val (missingAvatars, avatarUrls) = avatars.partition { it.isEmpty() }
            val orderedAvatars = missingAvatars.toMutableList()
            orderedAvatars.addAll(avatarUrls.distinct())
            chattingMembers.setAvatars(orderedAvatars)
            // Keep one message-stack job per holder: cancel the job from the previous emission or
            // item before launching a new one.
            job?.cancel()
            job = null
            job = lifecycleScopeOf(this).launch {
                ThoughtMessageStackJob(cache, rollingMessages, messageCreatedEmitter, chattingMessages, topic, this@ImThoughtItemViewHolder)
            }
        }
    }

    /**
     * Stop the job and observers once detached so nothing updates a view that has left the list.
     */
    override fun onDetached() {
        job?.cancel()
        clearObservers()
    }
}
