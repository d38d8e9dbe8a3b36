/*
 * Lets the user pick where shared content goes: a horizontal row of targets ("@me" first, then the
 * nodes in the core cache) over a vertical list of topics or direct chats. onViewCreated wires
 * both lists, selects initialNodeId or "@me", and fills the lower list: direct chats at once from
 * the direct store, or a node's topics through setNodeTopics launched in lifecycleScope. launch
 * builds the fragment and sets initialNodeId and onTopicSelected before showing it, so both are
 * already in place when the view is created. Row clicks go to listener objects built with this
 * fragment and a number.
 */
package cn.cyratia.mew.ui.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.CallbackDispatcher
import app.callback.TaggedListener
import app.profile.SnackbarController
import app.share.ShareDialog
import app.share.setNodeTopics
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.databinding.DialogShareToTopicBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Picks where to share: a node (then one of its deployed topics) or "@me" (then a direct chat).
 * Tapping a topic asks for confirmation in dialogHelper, then hands the choice to onTopicSelected.
 */
class ShareToTopicDialogFragment : DialogFragment() {
    /**
     * Koin's viewModel() gives a Lazy, kept here undelegated; the view model is resolved on the
     * first access to value.
     */
    val viewModel: Lazy<ShareToTopicViewModel> = viewModel()

    lateinit var binding: DialogShareToTopicBinding

    /**
     * Coroutines launched here are cancelled when the fragment's lifecycle is destroyed.
     */
    val scope: CoroutineScope get() = lifecycleScope

    /**
     * Gets a topic for a node topic, or a direct for a direct chat.
     */
    var onTopicSelected: ((Topic?, Direct?) -> Unit)? = null

    /**
     * The node selected first; null selects the direct chats.
     */
    var initialNodeId: String? = null

    val nodeAdapter = NodeAdapter()
    val topicAdapter = TopicAdapter()

    /**
     * If the fragment is not attached on first access, the null is cached and stays null for this
     * instance.
     */
    val dialogHelper: ShareDialog? by lazy { context?.let { ShareDialog(it) } }

    /**
     * Inside this class, ShareTarget means this data class and not the sealed ShareTarget of the
     * same package.
     */
    data class ShareTarget(val id: String, val name: String)

    data class TopicItem(val id: String, val topic: Topic?, val direct: Direct?)

    class NodeAdapter : BaseQuickAdapter<ShareTarget, BaseViewHolder>(R.layout.item_rv_share_target) {
        var selectedNodeId: String? = null
            private set

        fun select(id: String) {
            selectedNodeId = id
            // Every row is rebound, so the previously selected row loses its selected state as
            // well.
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, item: ShareTarget) {
            holder.getView<TextView>(R.id.tv_share_target_name).apply {
                text = item.name
                isSelected = item.id == selectedNodeId
            }
        }
    }

    class TopicAdapter : BaseQuickAdapter<TopicItem, BaseViewHolder>(R.layout.item_rv_share_target) {
        override fun convert(holder: BaseViewHolder, item: TopicItem) {
            // Name order: topic name, then the cached name of the direct's peer, else "". A direct
            // whose peer is not in the users cache shows an empty row.
            holder.setText(R.id.tv_share_target_name, item.topic?.name ?: item.direct?.peerId?.let {
                CoreAccess.core.users[it]?.name
            } ?: "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogShareToTopicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvNodes.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNodes.adapter = nodeAdapter
        binding.rvTopics.layoutManager = LinearLayoutManager(view.context)
        binding.rvTopics.adapter = topicAdapter
        nodeAdapter.setOnItemClickListener(CallbackDispatcher(this, 11))
        topicAdapter.setOnItemClickListener(TaggedListener(this, 19))
        // "@me" leads the list, followed by the nodes in the core cache.
        nodeAdapter.setList(
            listOf(ShareTarget("@me", "私聊")) +
                    CoreAccess.core.nodes.map.values.map { ShareTarget(it.id, it.name) }
        )
        // A null initialNodeId selects the direct chats.
        val first = initialNodeId ?: "@me"
        nodeAdapter.select(first)
        if (first == "@me") {
            binding.tvTarget.text = "私聊"
            refreshTopics()
        } else {
            // Runs asynchronously; the topic list keeps its previous content until it finishes.
            scope.launch { setNodeTopics(first) }
        }
    }

    /**
     * Lists the direct chats as topics.
     */
    fun refreshTopics() {
        // A null topics value gives an empty list; each item's id is the direct's id.
        topicAdapter.setList(
            CoreAccess.core.directStore.topics.value.orEmpty().values.map { TopicItem(it.id, null, it) }
        )
    }

    companion object {
        /**
         * Opens the picker; the chosen topic or direct chat receives content.
         */
        fun launch(
            scope: CoroutineScope,
            context: Context,
            fragmentManager: FragmentManager,
            snackbarController: SnackbarController?,
            nodeId: String?,
            content: String?
        ) {
            ShareToTopicDialogFragment().apply {
                initialNodeId = nodeId
                // The share runs in the caller's scope, so cancelling the fragment's lifecycle
                // scope does not stop it.
                onTopicSelected = { topic, direct ->
                    scope.launch {
                        // A null content is shared as "".
                        shareToTopicCoroutine(
                            topic?.id, direct?.id, content ?: "", snackbarController, topic, context, direct
                        )
                    }
                }
            }.show(fragmentManager, "ShareToTopicDialogFragment")
        }
    }
}
