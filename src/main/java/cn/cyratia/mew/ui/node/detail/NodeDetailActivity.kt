package cn.cyratia.mew.ui.node.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityNodeDetailBinding
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.widgets.GridGapItemDecoration
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import app.util.dpToPx as dp2px
import app.util.setGone
import app.util.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.member.ProfileDialogData
import app.startup2.CacheSetup

class NodeDetailActivity : BaseActivity<ActivityNodeDetailBinding>() {
    companion object {
        private val greenColor by lazy {
            Color.parseColor("#34ac56")
        }

        private val blueColor by lazy {
            Color.parseColor("#4882fe")
        }
    }

    val viewModel: NodeDetailViewModel by viewModel {
        parametersOf(nodeId)
    }

    /**
     * If the extra is missing, the id is an empty string, not null. It is read lazily, the first
     * time the view model is created.
     */
    private val nodeId by lazy {
        intent.getStringExtra("intent_node_id").orEmpty()
    }

    val topicAdapter by lazy {
        NodeDetailTopicAdapter()
    }

    val moderatorAdapter by lazy {
        NodeDetailModeratorAdapter(viewModel.repository)
    }

    override fun initView() {
        // Padding is cleared so the header can draw under the status bar. The offsets below
        // restore the inset only where it is needed.
        binding.root.setPadding(0, 0, 0, 0)

        binding.clNavigationBar.run {
            setPadding(paddingStart, CacheSetup.getStatusBarHeight(), paddingEnd, 0)
            // Growing the bar by the status bar height keeps its content area at the original size
            // below the inset. The += calls add up, so this method must run only once per view.
            layoutParams.height += CacheSetup.getStatusBarHeight()
        }

        val hexagonParams = binding.layoutHeader.layoutNodeHexagon.root.layoutParams
        // The hexagon shifts down only when its parent is a ConstraintLayout. Other parents leave
        // its margin unchanged.
        if (hexagonParams is ConstraintLayout.LayoutParams) {
            hexagonParams.topMargin += CacheSetup.getStatusBarHeight()
        }

        binding.rvTopics.run {
            (layoutManager as? FlexboxLayoutManager)?.run {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
            adapter = topicAdapter
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.layoutNodeError.btnErrorBack.setOnClickListener {
            finish()
        }

        binding.rvModerators.run {
            adapter = moderatorAdapter
            moderatorAdapter.onItemClick = { userId ->
                showProfileDialog(userId)
            }
            addItemDecoration(GridGapItemDecoration(3, dp2px(8.0f), 0))
        }

        binding.layoutOwner.ivAvatar.setOnClickListener {

        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        viewModel.repository.memberLive.liveMap.observe(this) {
            moderatorAdapter.updateMembers(it)
        }

        viewModel.loadStateLive.observe(this) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not jump
            // while loading.
            binding.loadIndicator.visibility = if (it.isLoading()) View.VISIBLE else View.INVISIBLE
        }

        viewModel.stateLive.observe(this) {
            when (it) {
                is NodeDetailState.Error -> {
                    binding.clNavigationBar.visibility = View.GONE
                    binding.svBody.visibility = View.GONE
                    binding.layoutNodeError.root.visibility = View.VISIBLE
                    binding.layoutNodeError.tvErrorTitle.text = it.error

                    applyRoleVisibility(Permissions.RoleTier.GUEST)

                }
                else -> {
                    binding.clNavigationBar.visibility = View.VISIBLE
                    binding.svBody.visibility = View.VISIBLE
                    binding.layoutNodeError.root.visibility = View.GONE
                }
            }
        }

        viewModel.channelLive.observe(this) {
            // Null values are skipped, so the header keeps its last shown channel.
            if (it == null) {
                return@observe
            }

            binding.layoutHeader.run {
                tvNodeName.text = it.name

                tvNodeUrl.text = it.url

                ivNodeSpeakable.setImageResource(it.speakable.getIcon())
                tvNodeSpeakable.text = it.speakable.getName()
            }
        }

        viewModel.topicsLive.observe(this) {
            if (it == null) {
                return@observe
            }
            topicAdapter.updateTopics(it)
        }

        viewModel.moderatorEvents.items.observe(this) {
            loadMembers(it)
        }

        viewModel.sectorLive.observe(this) {
            if (it != null) {
                binding.layoutHeader.tvSectorName.text = it.name
            }
        }
    }

    override fun initListener() {
        viewModel.runMain {
            loadNodeDetail()
        }

        viewModel.runMain {
            loadModerators()
        }
    }

    private fun loadMembers(members: List<Member>) {
        if (members.isNotEmpty()) {
            // Only the first member with OWNER perms is shown. A non-empty list with no owner
            // leaves the row's visibility unchanged.
            val owner = members.find {
                it.isSuperModerator
            }

            owner?.let {
                binding.layoutOwner.root.visibility = View.VISIBLE
                val user = owner.userId.user(viewModel.repository)

                // The owner's user may not be cached in the repository yet, so a placeholder name
                // is shown.
                if (user == null) {
                    binding.layoutOwner.tvName.text = "UNKNOWN"
                } else {
                    binding.layoutOwner.tvName.text = user.username
                }
            }
        } else {
            binding.layoutOwner.root.visibility = View.GONE
        }
    }

    fun showProfileDialog(userId: String) {
        val user = userId.user(viewModel.repository)
        val node = viewModel.repository.nodeData.value

        // Nothing is shown if either the user or the node is not yet in the repository.
        if (user == null || node == null) {
            return
        }

        ProfileDialog(this).showWithData(
            ProfileDialogData(
                user,
                node,
                user.avatar?.media(viewModel.repository)?.smallUrl,
                node.icon?.media(viewModel.repository)?.optimizedUrl
            )
        )
    }


    override fun createBinding(): ActivityNodeDetailBinding = ActivityNodeDetailBinding.inflate(
        layoutInflater
    )

    /**
     * GUEST or lower shows the private-node warning and hides topics, owner and moderators. Any
     * higher tier does the reverse.
     */
    fun applyRoleVisibility(role: Permissions.RoleTier) {
        if (role.atMost(Permissions.RoleTier.GUEST)) {
            binding.tvPrivateNodeConstructionPlaceholder.setVisible()
            binding.clPrivateNodeWarning.setVisible()
            binding.rvTopics.setGone()
            binding.nodeInfoDivider.setGone()
            binding.layoutOwner.root.setGone()
            binding.llModTitle.setGone()
            binding.rvModerators.setGone()
        } else {
            binding.tvPrivateNodeConstructionPlaceholder.setGone()
            binding.clPrivateNodeWarning.setGone()
            binding.rvTopics.setVisible()
            binding.nodeInfoDivider.setVisible()
            binding.layoutOwner.root.setVisible()
            binding.llModTitle.setVisible()
            binding.rvModerators.setVisible()
        }
    }

}
