/*
 * Runs the screen for writing, editing or quoting a thought. ThoughtComposeViewModel holds the
 * text, the single attachment kind and the destination, and ComposeImages holds the attached
 * images. The activity reads its mode and input from intent extras. initView fills the view model
 * from an edited thought, picks a topic or the personal page, and wires the click listeners.
 * initData subscribes the screen to the view model's LiveData and toast flow. When an image is
 * attached, uploadImage starts an upload task and stores it in mediaTasks. syncMedia then rebuilds
 * uploadedMediaIds, which updateSendButton checks before it enables sending.
 */
package cn.cyratia.mew.ui.thought.compose

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.launchOnLifecycle
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.embed
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.node
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.topic
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityComposeBinding

import com.bumptech.glide.Glide
import com.growingio.android.sdk.autoburry.VdsAgent
import com.hjq.shape.layout.ShapeConstraintLayout

import app.thought.compose.ComposeAttachmentType
import app.thought.compose.ComposeCloseClickListener
import app.thought.compose.ComposeEmbedClickListener
import app.thought.compose.ComposeFeatureClickListener
import app.thought.compose.ComposeImageObserver
import app.thought.compose.ComposeLinkObserver
import app.thought.compose.ComposeMediaLookup
import app.thought.compose.ComposeMediaObserver
import app.thought.compose.ComposeMode
import app.thought.compose.ComposeObserver
import app.thought.compose.ComposeTopicClickListener
import app.thought.compose.ComposeVideoClickListener
import thoughtcompose.ThoughtDestinationType as DestinationType


import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.upload.Abortable
import app.media.upload.UploadCallback
import app.media.upload.UploadImageLambda
import app.profile.SnackbarMessage
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.models.Embed
import cn.cyratia.mew.core.models.Media

import kotlin.math.ceil

import app.util2.DateFormats
import toast.ToastHelper
import com.blankj.utilcode.util.BarUtils

/**
 * Lazy properties below read the intent, so none of them may be touched before the activity has
 * its intent.
 */
class ThoughtComposeActivity: BaseActivity<ActivityComposeBinding>() {

    /**
     * Intent extra keys: INTENT_MODE carries a ComposeMode code, and INTENT_THOUGHT and
     * INTENT_QUOTED_THOUGHT carry Serializable Thought objects.
     */
    companion object {
        const val INTENT_NODE_ID = "intent_node_id"
        const val INTENT_MODE = "intent_mode"
        const val INTENT_THOUGHT = "intent_thought"
        const val INTENT_QUOTED_THOUGHT = "intent_quoted_thought"
        const val INTENT_TOPIC_ID = "intent_topic_id"
    }

    /**
     * Built directly from nodeId on first access, so the node zone it caches is fixed by the
     * intent.
     */
    val viewModel: ThoughtComposeViewModel by lazy {
        ThoughtComposeViewModel(nodeId)
    }

    val messageDialog: MessageDialog by lazy {
        MessageDialog(this, 2)
    }

    val nodeId: String? by lazy {
        intent.getStringExtra(INTENT_NODE_ID)
    }

    private val topicId: String? by lazy {
        intent.getStringExtra(INTENT_TOPIC_ID)
    }

    /**
     * A missing extra reads as code 0, and a code that matches no ComposeMode makes first throw
     * NoSuchElementException.
     */
    val mode: ComposeMode by lazy {
        intent.getIntExtra(INTENT_MODE, 0).let { code ->
            ComposeMode.values().first { it.code == code }
        }
    }

    /**
     * Anything other than a Thought under this key, including no extra at all, yields null.
     */
    val thought: Thought? by lazy {
        val result = intent.getSerializableExtra(INTENT_THOUGHT)
        if (result is Thought) result else null
    }

    /**
     * An explicit quoted thought wins; otherwise the edited thought's quotedThoughtId is looked up
     * in chatStore, and null results if neither gives a thought.
     */
    val quotedThought: Thought? by lazy {
        val result = intent.getSerializableExtra(INTENT_QUOTED_THOUGHT)
        val quotedThought = if (result is Thought) result else null
        if (quotedThought == null) {
            thought?.quotedThoughtId?.thought(chatStore)
        } else {
            quotedThought
        }
    }

    // Cache of the node being posted to if it is loaded, otherwise the global cache
    val chatStore: ObjectCache by lazy {
        nodeId?.let { CoreAccess.cache().getNodeZoneOrCreate(it) } ?: CoreAccess.cache()
    }

    /**
     * The selector is given this activity so the chosen destination can come back to it.
     */
    val typeSelectDialog: ThoughtDestinationTypeSelectDialog by lazy {
        ThoughtDestinationTypeSelectDialog(this).apply {
            typeSelectListener = ThoughtDestinationSelector(this@ThoughtComposeActivity)
        }
    }

    val topicSelectorDialog: TopicSelectorDialog by lazy {
        TopicSelectorDialog(this, TopicDataSetter(this))
    }

    /**
     * Inflated once with no parent, so whoever adds it to a panel must supply layout params such
     * as wrapContentParams.
     */
    val videoView: View by lazy {
        LayoutInflater.from(this@ThoughtComposeActivity)
            .inflate(R.layout.v_compose_video, null)
    }

    val linkView: View by lazy {
        LayoutInflater.from(this@ThoughtComposeActivity)
            .inflate(R.layout.v_compose_link, null)
    }

    val wrapContentParams: ViewGroup.LayoutParams by lazy {
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Empties and hides all four attachment panels, then shows only the given one. The shown panel
     * is also emptied, so its content must be added after this call. Null leaves every panel
     * hidden.
     */
    fun showOnlyPanel(toShowPanel: View?) {
        listOf(
            binding.llImage,
            binding.llPost,
            binding.llVideo,
            binding.llLink
        ).forEach {
            it.removeAllViews()
            it.visibility = View.GONE
            // Each visibility change is also reported to VdsAgent, here and wherever visibility is
            // set below.
            VdsAgent.onSetViewVisibility(it, View.GONE)
        }
        if (toShowPanel != null) {
            toShowPanel.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(toShowPanel, View.VISIBLE)
        }
    }

    fun updateTopicSelector(destination: DestinationType) {
        when (destination) {
            // Posting to the personal page clears the topic previously chosen on the view model,
            // and the thought unless one is being edited.
            DestinationType.PERSONAL -> {
                binding.tvNodeName
                    .text = "个人主页"
                binding.tvTopicName
                    .text = CoreAccess.cache().selfStore
                        .getSelf()?.username.toString()
                viewModel.apply {
                    if (mode != ComposeMode.EDIT) thoughtId = null
                    topicId = null
                }
            }
            DestinationType.TOPIC -> {
                // DRAFT never scopes the dialog to a node, EDIT always uses nodeId, and QUOTE uses
                // it only when the quoted thought's node has enableJoinQuestion set.
                val dialogNodeId = when (mode) {
                    ComposeMode.DRAFT -> null
                    ComposeMode.EDIT -> nodeId
                    ComposeMode.QUOTE -> if (thought?.nodeId?.node(chatStore)?.enableJoinQuestion == true) nodeId
                    else null
                }
                topicSelectorDialog.loadTopics(
                    dialogNodeId, nodeId, emptySet()
                )
                topicSelectorDialog.show()
            }
        }
    }

    /**
     * The text goes to the node-name label. The topic id stored on the view model is the
     * destination the publish uses.
     */
    fun setTopic(topic: Topic, text: String) {
        binding.tvNodeName
            .text = text
        binding.tvTopicName
            .text = topic.name
        viewModel.topicId = topic.id
    }

    /**
     * show=true fades the inner editors out and the outer menu in; show=false does the reverse.
     * Views come from the constraint groups' referenced ids, and ids with no view in the layout
     * are skipped.
     */
    fun animateMenuGroups(show: Boolean) {
        val (outGone, innerVisible) =
            if (show) binding.groupInnerEditors to binding.groupOuterMenu
            else binding.groupOuterMenu to binding.groupInnerEditors

        outGone.referencedIds.toList().mapNotNull { binding.root.findViewById<View>(it) }
            .forEach {
                // The fade-out takes 175 ms, and the view is set GONE only when it ends, so it
                // stays tappable while fading.
                it.animate()
                    .alpha(0f)
                    .setDuration(175L)
                    .setListener(HideOnAnimationEndListener(it))
            }

        innerVisible.referencedIds.toList().mapNotNull { binding.root.findViewById<View>(it) }
            .forEach {
                // Alpha is set to 0 before the view becomes visible so it does not flash at full
                // opacity before fading in.
                it.alpha = 0f
                it.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(it, View.VISIBLE)
                // setListener(null) clears a HideOnAnimationEndListener left by an earlier
                // fade-out, so this fade-in does not end by hiding the view.
                it.animate()
                    .alpha(1f)
                    .setDuration(125L)
                    .setListener(null)
            }
    }

    /**
     * QUOTE can always send. DRAFT and EDIT check in this order: attached images that are not all
     * in uploadedMediaIds block sending; non-blank text allows it; otherwise the chosen attachment
     * kind must hold something. For example, text "hi" with two images, only one uploaded, stays
     * disabled because the image check comes first. If uploadedMediaIds is null, the containsAll
     * check is not false, so it never blocks.
     */
    fun updateSendButton() {
        binding.actionBar.btnSubmit
            .isEnabled = when (mode) {
            ComposeMode.DRAFT,
            ComposeMode.EDIT -> {
                viewModel.run {
                    val hasMedia = images.mediaList.value.let {
                            l -> l != null && l.isNotEmpty()
                    }
                    if (hasMedia && uploadedMediaIds.value?.containsAll(
                            images.mediaList.value?.map { it.id }.orEmpty()
                        ) == false) false
                    else if (status.value.isNullOrBlank().not()) true
                    else when (attachmentType.value) {
                        null -> false
                        ComposeAttachmentType.IMAGE ->
                            images.selectedItems().isNotEmpty()
                        ComposeAttachmentType.VIDEO ->
                            video.value != null
                        ComposeAttachmentType.EMBED ->
                            embed.value != null
                        ComposeAttachmentType.POST ->
                            postContent.value.isNullOrEmpty().not()
                    }
                }
            }
            ComposeMode.QUOTE -> true
        }
    }

    /**
     * Uses an 800-character limit. Progress is ceil(length / 800 * 100), so 1 character gives 1
     * and 401 characters give 51. At 801 characters and beyond, progress passes 100 and both
     * colours switch to the error colour.
     */
    fun updateCounter(status: String) {
        binding.tvCounter.text = "${status.length}/800"
        binding.cpiProgress.progress =
            ceil(status.length
                .toFloat() / 800.0 * 100.0)
                .toInt()
        val isStatusTooLong = status.length > 800
        binding.tvCounter.setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (isStatusTooLong)
                    R.color.error else R.color.mew_disable, theme
            )
        )
        binding.cpiProgress.setIndicatorColor(
            ResourcesCompat.getColor(
                resources,
                if (isStatusTooLong)
                    R.color.error else R.color.primary, theme
            )
        )
    }

    /**
     * Called to subscribe the screen to the view model, with each observer tied to this activity's
     * lifecycle.
     */
    override fun initData() {
        viewModel.uploadedMediaIds.observe(this, ComposeObserver(this, 0))
        viewModel.uploading.observe(this, ComposeMediaObserver(this, 0))
        viewModel.errorMessage.observe(this, ComposeLinkObserver(this, 0))
        // Null messages are ignored; any other message is shown through ToastHelper.
        viewModel.message.observe(this) { it?.let { m -> ToastHelper.of(this).showMessage(m) } }
        viewModel.mediaState().observe(this, ComposeImageObserver(this, 0))
        viewModel.status.observe(this, ComposeObserver(this, 1))
        viewModel.attachmentType.observe(this, ComposeMediaObserver(this, 1))
        // A true value on published closes the screen.
        viewModel.published.observe(this) { if (it) finish() }
        launchOnLifecycle(this) {
            // Null events are skipped; any other event text becomes a toast.
            viewModel.events.collect { message ->
                if (message != null) {
                    ToastHelper.Holder.INSTANCE.showToast(this@ThoughtComposeActivity, message)
                }
            }
        }
    }

    override fun initView() {
        // PERSONAL is the fallback destination when no topic can be resolved below.
        val destination = DestinationType.PERSONAL
        window.decorView.setBackgroundColor(
            ResourcesCompat.getColor(resources, R.color.white, theme)
        )
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The edited thought's objects are cached before quotedThought is first read, so its
        // fallback lookup by quotedThoughtId runs against a cache that already holds them.
        chatStore.cacheObjects(thought?.objects)
        chatStore.cacheObjects(quotedThought?.objects)
        when (mode) {
            ComposeMode.DRAFT -> {
                binding.actionBar
                    .tvTitle
                    .text = "发布想法"
            }
            ComposeMode.EDIT -> {
                binding.actionBar
                    .tvTitle
                    .text = "编辑想法"
                // Copies the edited thought into the view model: topic, id, text, the first embed,
                // and postContent, where a blank value becomes null so the POST attachment counts
                // as empty.
                thought?.let {
                    viewModel.run {
                        topicId = it.topicId
                        thoughtId = it.id
                        status.value = it.status
                        embed.value =
                            it.embeds?.firstOrNull()
                                ?.embed(cache)
                        postContent.value = it.postContent.takeUnless {
                                c ->
                            c.isNullOrBlank()
                        }
                        (it.media?.asSequence() ?: emptySequence())
                            .mapNotNull(ComposeMediaLookup(this))
                            .forEach {
                                // volcType 1 goes to the image list and 2 becomes the video. Any
                                // other type only gets a task.
                                m ->
                                when (m.volcType) {
                                    1 -> {
                                        images.addMedia(m, null)
                                        // The existing list is mutated and then assigned back so
                                        // that mediaIds observers are notified.
                                        val ids = mediaIds.value ?: ArrayList()
                                        ids.add(m.id)
                                        mediaIds.value = ids
                                    }
                                    2 -> video.value = m
                                }
                                // The media is already on the server, so its task is created
                                // completed with its own id. resolveMediaUrl then returns that id,
                                // and syncMedia counts it as uploaded at once.
                                mediaTasks.add(
                                    m.id to CompletableDeferred(m.id)
                                )
                            }
                        // Marks all of the pre-existing media as uploaded, so the send button is
                        // not blocked by them.
                        syncMedia()
                    }
                }
                thought?.status?.let {
                    // setText also fires the TextWatcher below, which writes status again. The
                    // counter is updated explicitly here.
                    binding.etThought.setText(it, TextView.BufferType.EDITABLE)
                    updateCounter(it)
                }
                quotedThought?.let {
                    showQuotedThought(it)
                }
            }
            ComposeMode.QUOTE -> {
                binding.actionBar
                    .tvTitle
                    .text = "转发想法"
                binding.actionBar
                    .btnSubmit
                    .isEnabled = true
                // With no separate quoted thought, the thought passed in is itself the one being
                // quoted.
                viewModel.quotedThoughtId = quotedThought?.id ?: thought?.id
                if (thought != null) {
                    showQuotedThought(thought!!)
                    // Quoting a thought hides the attachment menu.
                    binding.groupOuterMenu.visibility = View.GONE
                }
            }
        }
        // The topic is resolved in this order: the intent's topicId looked up in chatStore, then
        // the node's first topic from the global cache, then the personal page. For example, a
        // node with topics and no topicId extra gets the first of those topics.
        nodeId.also {
            if (it.isNullOrEmpty()) updateTopicSelector(destination)
            else {
                var selectedTopic =
                    topicId?.topic(chatStore)
                if (selectedTopic == null) {
                    // nodeId is non-empty in this branch, so the !! cannot fail here.
                    val node = CoreAccess.cache().nodes[nodeId!!]
                    val topics = node?.topics
                    selectedTopic =
                        if (topics.isNullOrEmpty() || node == null) null
                        else node.topics?.get(0)
                }
                if (selectedTopic != null) {
                    // The label shows the topic's own node name, or empty text if that node is not
                    // cached.
                    val text = selectedTopic.nodeId?.node(chatStore)?.name.orEmpty()
                    setTopic(selectedTopic, text)
                } else updateTopicSelector(destination)
            }
        }
        // Loads the current user's small avatar, with the default avatar shown until it loads or
        // when there is no URL.
        Glide.with(this)
            .load(CoreAccess.cache().selfStore
                .getSelf()?.avatar?.media(chatStore)?.smallUrl)
            .placeholder(R.drawable.default_avatar)
            .into(binding.ivAvatar)
        binding.actionBar.btnBack.setOnClickListener(ComposeCloseClickListener(this, 0))
        binding.clImage.setOnClickListener(ComposeTopicClickListener(this, 0))
        binding.clPost.setOnClickListener(ComposeFeatureClickListener(this, 0))
        binding.clVideo.setOnClickListener(ComposeVideoClickListener(this, 0))
        binding.clEmbed.setOnClickListener(ComposeEmbedClickListener(this, 0))
        binding.actionBar.btnSubmit.setOnClickListener(ComposeCloseClickListener(this, 1))
        // A thought edited outside any node keeps its destination: the selector is dimmed and
        // takes no clicks.
        if (mode == ComposeMode.EDIT &&
            thought?.nodeId.isNullOrEmpty()) {
            binding.clTopicSelector.apply {
                isClickable = false
                alpha = 0.5f
            }
        } else binding.clTopicSelector.setOnClickListener(ComposeTopicClickListener(this, 1))

        // Every keystroke writes the full text into status, and the status observer registered in
        // initData reacts to it.
        binding.etThought.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.status.value = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun createBinding(): ActivityComposeBinding =
        ActivityComposeBinding.inflate(layoutInflater, null, false)

    /**
     * Each view lookup asserts non-null, so the card layout must contain all of these ids.
     */
    fun showQuotedThought(thought: Thought) {
        with (findViewById<ShapeConstraintLayout>(R.id.cl_quote_card)!!) {
            visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(this, View.VISIBLE)
            // The author's avatar loads only when the author is cached and has an avatar;
            // otherwise the placeholder stays.
            Glide.with(this@ThoughtComposeActivity)
                .load(thought.authorId
                    ?.user(chatStore)
                    ?.takeIf { it.avatar != null }
                    ?.avatar
                    ?.media(chatStore)
                    ?.smallUrl)
                .placeholder(R.drawable.default_avatar)
                .into(findViewById<ImageView>(R.id.iv_quote_avatar)!!)

            findViewById<AppCompatTextView>(R.id.tv_quote_username)!!.text =
                thought.authorId?.user(chatStore)?.name ?: ""

            findViewById<AppCompatTextView>(R.id.tv_quote_time_span)!!.text =
                DateFormats.formatRelative(thought.createdAt)

            findViewById<AppCompatTextView>(R.id.tv_quote_status)!!.text = thought.status
            // At most the first media item of the quoted thought is previewed.
            if (thought.media.orEmpty().isEmpty()) {
                val imageCard = findViewById<CardView>(R.id.cv_quote_image)!!
                imageCard.visibility = View.GONE
                VdsAgent.onSetViewVisibility(imageCard, View.GONE)
            } else {
                val imageCard = findViewById<CardView>(R.id.cv_quote_image)!!
                imageCard.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(imageCard, View.VISIBLE)
                Glide.with(this@ThoughtComposeActivity)
                    .load(
                        thought.media!![0].media(chatStore)?.smallUrl
                    ).into(findViewById<ImageView>(R.id.iv_quote_image)!!)
            }
            // The node strip is shown only when the quoted thought belongs to a node, and its
            // label is that node's name.
            if (thought.nodeId.isNullOrEmpty()) {
                val strip = findViewById<LinearLayoutCompat>(R.id.ll_quote_strip)!!
                strip.visibility = View.GONE
                VdsAgent.onSetViewVisibility(strip, View.GONE)
            } else {
                val strip = findViewById<LinearLayoutCompat>(R.id.ll_quote_strip)!!
                strip.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(strip, View.VISIBLE)

                findViewById<AppCompatTextView>(R.id.tv_quote_topic_name)!!.text =
                    thought.nodeId?.node(chatStore)?.name
            }
        }
    }

    override fun initListeners() {}

    /**
     * Hides its view once the fade-out ends; animateMenuGroups sets it on each fade-out.
     */
    private class HideOnAnimationEndListener(
        private val view: View) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
            VdsAgent.onSetViewVisibility(view, View.GONE)
        }
    }
}

/**
 * The images attached to a thought being composed, in the order they were added.
 */
class ComposeImages {
    /**
     * mediaList is never set to null by this class, which starts it empty and always assigns a
     * list. liveData is the same object exposed read-only.
     */
    val mediaList = MutableLiveData<List<Media>>(emptyList())
    @JvmField val liveData: LiveData<List<Media>> = mediaList

    fun items(): List<Media> = mediaList.value.orEmpty()
    fun selectedItems(): List<Media> = items()
    fun getList(): List<Media> = items()
    /**
     * Throws if the value is null; the methods of this class never leave it null.
     */
    fun requireValue(): List<Media> = mediaList.value!!

    /** Adds the image at index, or at the end when index is null. */
    fun addMedia(media: Media, index: Int?) {
        val list = items().toMutableList()
        if (index != null) list.add(index, media) else list.add(media)
        mediaList.value = list
    }

    /** Puts media where the image with id was; an unknown id adds it at the end. */
    fun replaceMedia(id: String, media: Media) {
        val list = items().toMutableList()
        val index = list.indexOfFirst { it.id == id }
        if (index != -1) list[index] = media else list.add(media)
        mediaList.value = list
    }

    fun clear() {
        mediaList.value = emptyList()
    }

    /**
     * Keeps the images the predicate rejects and publishes the new list.
     */
    fun removeIf(predicate: (Media) -> Boolean) {
        mediaList.value = items().filterNot(predicate)
    }
}

/**
 * State of the thought composer: the text, the one kind of attachment, the destination and the
 * uploads of local media. Each local media item has an upload task keyed by its local id, whose
 * result is the server's media id; media already on the server get a completed task with their
 * own id.
 */
class ThoughtComposeViewModel(val nodeId: String?) : BaseViewModel() {
    /** The node's zone when posting in a node, otherwise the global cache. */
    val cache: ObjectCache = nodeId?.let { CoreAccess.core.getNodeZoneOrCreate(it) } ?: CoreAccess.core
    /**
     * objectCache, editThoughtId, quoteThoughtId and content are aliases of the properties next to
     * them.
     */
    val objectCache: ObjectCache get() = cache

    /** The thought being edited, if any. */
    var thoughtId: String? = null
    /**
     * Null means the thought goes to the personal page, which updateTopicSelector sets on choosing
     * PERSONAL.
     */
    var topicId: String? = null
    var quotedThoughtId: String? = null
    val editThoughtId: String? get() = thoughtId
    val quoteThoughtId: String? get() = quotedThoughtId

    /**
     * The composer text, written on every edit by the activity's TextWatcher.
     */
    val status = MutableLiveData<String?>()
    val content: MutableLiveData<String?> get() = status
    /**
     * Only one attachment kind is active at a time; clearAttachment resets it to null.
     */
    @JvmField val attachmentType = MutableLiveData<ComposeAttachmentType?>()
    @JvmField val images = ComposeImages()
    // Null until one is chosen: each panel's observer runs and shows its hint meanwhile.
    @JvmField val video = MutableLiveData<Media?>(null)
    @JvmField val embed = MutableLiveData<Embed?>(null)
    @JvmField val postContent = MutableLiveData<String?>(null)
    // The names the Java listeners and observers use for the same values.
    @JvmField val selectedMedia = video
    @JvmField val selectedEmbed = embed
    @JvmField val link = embed
    @JvmField val attachment = postContent
    val post: MutableLiveData<String?> get() = postContent

    /** Server ids of the media the edited thought already had. */
    val mediaIds = MutableLiveData<ArrayList<String>>()
    /** Local ids of the media whose upload has finished. */
    val uploadedMediaIds = MutableLiveData<List<String>>(emptyList())
    /** The upload overlay of one image: its local id and whether the overlay shows. */
    val uploading = MutableLiveData<Pair<String, Boolean>>()
    /** Upload progress of one image in percent, keyed by its local id; the screen shows it on the image. */
    val errorMessage = MutableLiveData<Pair<String, Int>>()
    val message = MutableLiveData<SnackbarMessage?>()
    /**
     * Pairs of local media id and upload task, in the order they were added. resolveMediaUrl
     * returns the first match for an id.
     */
    val mediaTasks = mutableListOf<Pair<String, Deferred<*>>>()
    val pendingUploads: MutableList<Pair<String, Deferred<*>>> get() = mediaTasks
    /**
     * publishing feeds mediaState; published set to true closes the activity.
     */
    val publishing = MutableLiveData(false)
    val published = MutableLiveData(false)
    val snackbarEvents: MutableSharedFlow<SnackbarMessage> get() = eventChannel
    /** Texts to show as toasts. */
    val events = MutableSharedFlow<String?>()

    /** Whether a publish is running; the screen shows its loading dialog meanwhile. */
    fun mediaState(): LiveData<Boolean> = publishing

    /** Recomputes which media count as uploaded. */
    fun syncMedia() {
        // A Deferred counts as completed whether it succeeded, failed or was cancelled, so failed
        // uploads also end up in this list.
        uploadedMediaIds.value = mediaTasks.filter { it.second.isCompleted }.map { it.first }
    }

    /** The server id of a media item: the result of its upload; null when it failed or is unknown. */
    suspend fun resolveMediaUrl(id: String): String? =
        mediaTasks.firstOrNull { it.first == id }?.second?.let {
            runCatching { it.await() as String? }.getOrNull()
        }

    /**
     * Attaches the image at path, in place of the image with mediaId when one is given, and
     * uploads it.
     */
    fun uploadImage(path: String, mediaId: String?) {
        // The local media's id keys its task, its progress and its overlay state.
        val media = Media.createLocalImage(path)
        if (mediaId == null) images.addMedia(media, null) else images.replaceMedia(mediaId, media)
        val progress = object : UploadCallback {
            override fun onStart() {}
            // The fraction is scaled to whole percent, so 0.425 is posted as 42. postValue is used
            // because the callback can run off the main thread.
            override fun onProgress(progress: Float) = errorMessage.postValue(media.id to (progress * 100).toInt())
            override fun onError() {}
            override fun onComplete() {}
            override fun setCanceller(canceller: Abortable) {}
        }
        // async starts the upload on the IO dispatcher at once. The task's result is the server's
        // media id.
        val task = coroutineScope.async(Dispatchers.IO) { UploadImageLambda(path, progress)() }
        mediaTasks.add(media.id to task)
        // The new, unfinished task leaves this id out of uploadedMediaIds, which keeps sending
        // blocked while images are attached.
        syncMedia()
        uploading.value = media.id to true
        // Waits for the task whether it succeeds or fails, then refreshes the uploaded ids and
        // hides this image's overlay.
        coroutineScope.launch {
            runCatching { task.await() }
            syncMedia()
            uploading.value = media.id to false
        }
    }

    companion object {
        /** Drops whatever is attached and leaves no attachment kind chosen. */
        @JvmStatic
        fun clearAttachment(viewModel: ThoughtComposeViewModel) {
            viewModel.attachmentType.value = null
            viewModel.images.clear()
            viewModel.video.value = null
            viewModel.embed.value = null
            viewModel.postContent.value = null
        }
    }
}
