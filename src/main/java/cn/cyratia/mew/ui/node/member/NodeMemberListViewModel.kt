package cn.cyratia.mew.ui.node.member

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import android.view.View
import app.actions.SearchMemberAction
import app.member.ProfileDialogData
import app.member.loadNextMembersContinuation
import cn.cyratia.mew.core.models.UserTrait
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.core.withIO
import com.blankj.utilcode.util.ActivityUtils
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.routing.ObservableListAdapter
import socket.NetworkException

class NodeMemberListViewModel(val nodeId: String) : BaseViewModel() {
    var nextCursor: String? = null
    var isLoading = false
    val busy = MutableLiveData(false)
    val events = MutableSharedFlow<List<Member>>()
    private val nodeHolder = lazy {
        CoreAccess.instance().nodeZone(nodeId)
    }
    val followed = MutableLiveData(false)
    val memberCollector = ObjectCache()

    /**
     * Reading nodeHolder.value here resolves the lazy node zone while the view model is being
     * constructed, not on first use.
     */
    val node = nodeHolder.value.nodeData
    val members = ObservableListAdapter<Member>()
    val pendingMembers = ObservableListAdapter<Member>()
    /** The members the last search found. */
    val searchResults = ObservableListAdapter<Member>()
    val busyState = busy
    val pageState = events.asSharedFlow()
    /**
     * Transformations.map is declared to return LiveData; this cast holds only while the returned
     * instance is a MediatorLiveData.
     */
    val mergedState = busyState.map { it } as MediatorLiveData<*>

    /**
     * Only NetworkException is swallowed; other failures still reach the caller. The followed flag
     * is not updated here.
     */
    suspend fun follow(id: String) {
        try {
            CoreAccess.instance().repositories.userRepository.follow(memberCollector, id)
        } catch (e: NetworkException) {
            // Network failures are ignored
        }
    }

    suspend fun unfollow(id: String) {
        try {
            CoreAccess.instance().repositories.userRepository.unfollow(memberCollector, id)
        } catch (e: NetworkException) {
            // Network failures are ignored
        }
    }

    /**
     * Comparing with true makes a null value count as not followed.
     */
    fun isFollowed(): Boolean {
        return followed.value == true
    }

    /** Whether the whole member list is on screen rather than search results. */
    fun isShowingMembers() = !isFollowed()

    /** The member whose options were asked for; null stands for the own row. */
    val selectedMember = MutableLiveData<Member?>()

    fun selectMember(member: Member?, view: View) {
        selectedMember.value = member?.takeUnless { CoreAccess.instance().currentUserId() == it.userId }
    }

    /** Shows the matching members, or the whole list again from its first page for an empty query. */
    fun search(query: String) {
        runMain {
            if (query.isEmpty()) {
                nextCursor = null
                isLoading = false
                members.clear()
                loadNextMembersContinuation()
                events.emit(members.getItems)
            } else {
                try {
                    val result = withIO { SearchMemberAction(query, nodeId).run() }
                    memberCollector.cacheObjects(result.objects)
                    searchResults.clear()
                    searchResults.addAll(result.entries)
                    events.emit(result.entries)
                } catch (e: NetworkException) {
                    // Network failures leave the list as it is
                }
            }
        }
    }

    /** Opens the profile card of a member; null stands for the own row. */
    fun openProfile(member: Member?) {
        val user: UserTrait = (if (member == null) CoreAccess.instance().selfStore.get() else member.userId.user(memberCollector)) ?: return
        val node = node.value ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        ProfileDialog(activity).showWithData(
            ProfileDialogData(
                user,
                node,
                user.avatar?.media(memberCollector)?.smallUrl,
                node.icon?.media(memberCollector)?.optimizedUrl
            )
        )
    }

    /** Follows the member's user, or unfollows one already followed; busy while it runs. */
    fun followUser(member: Member?) {
        val user = member?.userId?.user(memberCollector) ?: return
        runMain {
            busy.value = true
            if (user.following == true) unfollow(user.id) else follow(user.id)
            busy.value = false
        }
    }
}
