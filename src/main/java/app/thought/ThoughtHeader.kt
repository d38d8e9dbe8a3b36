package app.thought

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.asLiveData
import app.ui.home.BindingObserver
import app.ui.home.ThoughtHeaderObserver
import compose.rememberDerivedStateOf
import app.util2.DateFormats
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.TopicLabelObserver as ViewObserver
import thought.TopicLocation
import androidx.lifecycle.Observer
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.isThread
import cn.cyratia.mew.databinding.LayoutThoughtHeaderBinding

/**
 * Lays out a card as header, content and footer stacked in a rounded column, with the whole card
 * clickable and an optional extra slot drawn over it.
 */
@Composable
fun thoughtCard(
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    onClickCard: () -> Unit,
    modifier: Modifier = Modifier,
    extra: (@Composable () -> Unit)? = null,
) {
    // The click and its ripple sit on the outer Box, so taps anywhere, including on the extra
    // slot, call onClickCard, and the ripple is not clipped by the Column's rounded shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClickCard,
            )
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16))
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            header()
            content()
            footer()
        }
        // Drawn after the Column inside the Box, so when present it is layered above the card's
        // content.
        extra?.invoke()
    }
}

@SuppressLint("SetTextI18n")
@Composable
internal fun thoughtHeader(
    cache: ObjectCache,
    author: User,
    thought: Thought,
    topic: Topic?,
    topicLocation: TopicLocation,
    modifier: Modifier = Modifier,
    showBottomSheet: Boolean,
    onTopicClick: ((Topic) -> Unit)? = null,
    onAvatarClick: (() -> Unit)? = null,
    onMenuClick: (() -> Unit)? = null,
) {
    // Callbacks are held as State so the click listeners set on the view always call the latest
    // lambdas without being rebound.
    val onTopicClickState = rememberUpdatedState(onTopicClick)
    val onAvatarClickState = rememberUpdatedState(onAvatarClick)
    val onMenuClickState = rememberUpdatedState(onMenuClick)
    val cacheState = rememberUpdatedState(cache)
    val thoughtState = rememberUpdatedState(thought)
    val lastReplyTimeState = rememberDerivedStateOf { DateFormats.formatRelative(thoughtState.value.lastReplyTime) }
    val threadState = rememberDerivedStateOf { thoughtState.value.isThread() }
    val authorIdState = rememberUpdatedState(author.id)
    val activeMemberState = rememberDerivedStateOf { cache.activeMembers.get(authorIdState.value) }
    val authorFlow = rememberAsFlow(author)
    val topicFlow = rememberAsFlow(topic)
    val lastReplyTimeFlow = rememberAsFlow(lastReplyTimeState.value)
    val activeMemberFlow = rememberAsFlow(activeMemberState.value)
    val threadFlow = rememberAsFlow(threadState.value)
    val showBottomSheetState = rememberUpdatedState(showBottomSheet)
    // Emits whenever showBottomSheetState.value changes after recomposition, turning the Boolean
    // parameter into a stream.
    val showBottomSheetFlow = remember { snapshotFlow { showBottomSheetState.value } }
    // Each LiveData is rebuilt only when its flow instance changes, so the same LiveData survives
    // recompositions.
    val authorLiveData = remember(authorFlow) { authorFlow.asLiveData() }
    val lastReplyTimeLiveData = remember(lastReplyTimeFlow) { lastReplyTimeFlow.asLiveData() }
    val threadLiveData = remember(threadFlow) { threadFlow.asLiveData() }
    val topicLiveData = remember(topicFlow) { topicFlow.asLiveData() }
    val showBottomSheetLiveData = remember(showBottomSheetFlow) { showBottomSheetFlow.asLiveData() }
    val activeMemberLiveData = remember(activeMemberFlow) { activeMemberFlow.asLiveData() }
    // Delegated so the update block below reads whichever lifecycle owner is current at that
    // moment.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    val context = LocalContext.current
    // The update block runs again on later recompositions, so every step in it must tolerate
    // repetition.
    AndroidViewBinding(LayoutThoughtHeaderBinding::inflate, modifier.height(60.dp).fillMaxWidth()) {
        llStatusContainer.root.visibility = View.GONE
        // Removing all of this owner's observers before observing again keeps exactly one observer
        // per LiveData; without it, each update would add another.
        authorLiveData.removeObservers(lifecycleOwner)
        // Passes the cache as State rather than its value.
        authorLiveData.observe(lifecycleOwner, ThoughtHeaderObserver(this, cacheState, 1))
        lastReplyTimeLiveData.removeObservers(lifecycleOwner)
        // Mode 0 writes the formatted relative last-reply time into tvHeader.
        lastReplyTimeLiveData.observe(lifecycleOwner, HeaderBindingObserver(this, 0))
        threadLiveData.removeObservers(lifecycleOwner)
        threadLiveData.observe(lifecycleOwner, BindingObserver(this, context, 2))
        topicLiveData.removeObservers(lifecycleOwner)
        topicLiveData.observe(lifecycleOwner, ViewObserver(this, topicLocation, onTopicClickState, 1))
        // A null callback makes the tap a no-op.
        layoutAvatar.buttonView.setOnClickListener {
            onAvatarClickState.value?.invoke()
        }
        btnMenu.setOnClickListener {
            onMenuClickState.value?.invoke()
        }
        showBottomSheetLiveData.removeObservers(lifecycleOwner)
        // Mode 1 shows btnMenu when showBottomSheet is true and sets it to GONE when false.
        showBottomSheetLiveData.observe(lifecycleOwner, HeaderBindingObserver(this, 1))
        activeMemberLiveData.removeObservers(lifecycleOwner)
        activeMemberLiveData.observe(lifecycleOwner, BindingObserver(this, author, 3))
    }
}

private val redColor = 0xFFAC3434.toInt()
private val greenColor = 0xFF34AC56.toInt()
private val blueColor = 0xFF345AAC.toInt()

@JvmField
val lightGrayColor = Color.parseColor("#CCCCCC")

@JvmField
val mediumGrayColor = Color.parseColor("#999999")

/**
 * Observer of the merged form (binding, mode) for a thought header: mode 0 shows the last reply
 * time, mode 1 shows or hides the menu button.
 */
class HeaderBindingObserver(private val binding: LayoutThoughtHeaderBinding, private val mode: Int) : Observer<Any?> {
    // The value's type must match the mode: a non-null String for mode 0 and a non-null Boolean
    // for mode 1, or the cast throws; any other mode leaves the binding untouched.
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> binding.tvHeader.text = value as String
            // GONE, not INVISIBLE, so the hidden button takes no space in the header row.
            1 -> binding.btnMenu.visibility = if (value as Boolean) View.VISIBLE else View.GONE
        }
    }
}
