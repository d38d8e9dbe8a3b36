/*
 * Shows a node's thoughts narrowed by a member author filter, with a header for the selected
 * member, and decides which menu actions each thought offers. The list source, the header view and
 * the node zone client are lazy and built once per fragment. The node id comes from the fragment
 * arguments and also keys the member view model. The view model's selected user drives the header,
 * and both header buttons act on the selected user id.
 */
package cn.cyratia.mew.ui.thought

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.widgets.MemberAvatar
import app.util.setVisibleOrGone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.services.CurrentUserCheck
import app.thought.ThoughtListProvider
import app.thought.ThoughtMenuAction
import java.util.Calendar
import java.util.GregorianCalendar

class NodeMemberThoughtListFragment : ThoughtListFragment() {
    companion object {}

    /**
     * The node id is read when the view model is first created, so the arguments must be set
     * before then.
     */
    val memberViewModel: NodeMemberThoughtListViewModel by viewModel { parametersOf(nodeId) }
    /**
     * Built once so createSource hands back the same provider on every call.
     */
    private val thoughtListProvider: ThoughtListProvider by lazy {
        ThoughtListProvider(
            NodeMemberThoughtsFetcher(this),
            ThoughtAuthorFilter(this),
            client
        )
    }
    /**
     * Inflated without a parent. headerView returns this single instance.
     */
    private val userHeader: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.v_node_thought_member_header, null)
    }
    fun headerView(): View = userHeader

    val nodeId: String by lazy {
        arguments?.getString("argument_node_id") ?: ""
    }
    private val client: NodeZone by lazy {
        CoreAccess.getCore().getNodeZoneOrCreate(nodeId)
    }
    var selectedAuthorId: String? = null

    override fun initData() {
        super.initData()
        // Stays hidden until the selected-user observer in onFirstShow finds a user.
        userHeader.setVisibleOrGone(false)
        userHeader.findViewById<MemberAvatar>(R.id.view_avatar)!!.buttonView.setOnClickListener {
            // Taps do nothing while no user id is selected.
            memberViewModel.selectedUserId.value?.let {
                ProxyComposeFragment.callSendDM(
                    this,
                    it
                )
            }
        }
        userHeader.findViewById<AppCompatImageButton>(R.id.btn_arrow)!!.setOnClickListener {
            memberViewModel.selectedUserId.value?.let {
                ProxyComposeFragment.callNodeSpace(
                    this,
                    Preference.username,
                    it
                )
            }
        }
        userHeader.findViewById<View>(R.id.btn_follow)!!.setOnClickListener { }
    }

    override fun onFirstShow() {
        super.onFirstShow()
        memberViewModel.selectedUser.observe(this) {
            userHeader.setVisibleOrGone(it != null)
            if (it != null) {
                userHeader.findViewById<MemberAvatar>(R.id.view_avatar)!!.setUrl(
                    it.avatar?.media(
                        viewModel.cache
                    )?.smallUrl ?: "")
                userHeader.findViewById<TextView>(R.id.tv_name)!!.text = it.name
            }
        }
    }

    override fun createAdapter() = ThoughtListAdapter(viewModel.cache, null, listeners)
    /**
     * Builds the menu in a fixed order: share, report, pin state, bookmark state and copy URL,
     * then move, edit, sink or restore, add to library and delete where allowed. Several reads
     * assert that nodeData is non-null, so it must already be loaded.
     */
    override fun diffThoughts(new: Thought, old: Thought?): List<ThoughtMenuAction> {
        val actions = mutableListOf<ThoughtMenuAction>()
        actions.add(ThoughtMenuAction.SHARE)
        actions.add(ThoughtMenuAction.REPORT)
        // A missing permission set counts as not a moderator.
        val isModerator = client.dataSource.computeNodePermissions(nodeId)
            ?.has(Permissions.Flag.MANAGE_NODE) ?: false
        // A null mods list enables pinning. Otherwise a pin mod with a non-zero level is required,
        // so an empty list disables it.
        val hasPin =
            client.nodeData.value!!.mods == null || (client.nodeData.value!!.mods!!.isNotEmpty() && client.nodeData.value!!.mods!!.any { it.modName == "pin" && it.level != 0 })
        val hasBase =
            client.nodeData.value!!.mods == null || (client.nodeData.value!!.mods!!.isNotEmpty() && client.nodeData.value!!.mods!!.any { it.modName == "base" && it.level != 0 })
        // Only nodes of a type other than 0 created before 2022-06-01 qualify
        val addToLibraryAction =
            client.nodeData.value?.nodeType != 0 && ((client.nodeData.value?.createdAt
                ?: Calendar.getInstance().time) < GregorianCalendar(2022, 5, 1).time)
        // Moving needs at least two topics. Null topics count as none.
        val movableTopic = (client.nodeData.value!!.topics?.size ?: 0) > 1
        if (isModerator && hasPin) {
            // Offers unpin when the node's pin list already holds this thought, and pin otherwise.
            if (client.pins.getItems.any { it.thoughtId == new.id }) {
                actions.add(ThoughtMenuAction.DELETE_PIN)
            } else {
                actions.add(ThoughtMenuAction.PIN)
            }
        }
        // A null bookmarked flag is treated as not bookmarked.
        if (new.bookmarked == true) {
            actions.add(ThoughtMenuAction.DELETE_BOOKMARK)
        } else {
            actions.add(ThoughtMenuAction.BOOKMARK)
        }
        actions.add(ThoughtMenuAction.COPY_URL)
        if (isModerator && hasBase && movableTopic) {
            actions.add(ThoughtMenuAction.MOVE)
        }
        if (CurrentUserCheck.isCurrentUser(new.authorId)) {
            actions.add(ThoughtMenuAction.EDIT)
        }
        if (isModerator) {
            // A thought with no sinker can be sunk, and a sunk one can be restored.
            actions.add(if (new.sunkBy == null) ThoughtMenuAction.SINK else ThoughtMenuAction.RESTORE)
            if (addToLibraryAction) {
                actions.add(ThoughtMenuAction.ADD_TO_LIBRARY)
            }
        }
        // Authorship uses the old thought's author when there is one, and the new thought's author
        // otherwise.
        if (isModerator || CurrentUserCheck.isCurrentUser(old?.authorId ?: new.authorId)) {
            actions.add(ThoughtMenuAction.DELETE)
        }
        return actions.toList()
    }

    override fun createSource(): ThoughtListProvider {
        return thoughtListProvider
    }

}
