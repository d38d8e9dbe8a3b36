/*
 * Routes a LiveData change to one of four handlers chosen by branch, and casts owner and payload
 * to the types that branch expects. Branches 0 and 1 feed a MediatorLiveData from a view model and
 * skip some updates. Branch 2 restyles a thought header from a Boolean. Any other branch sets the
 * header avatar flags from a nullable active member and a User. If the owner, payload or value has
 * the wrong type, a ClassCastException is thrown when the change arrives, not when the observer is
 * built.
 */
package app.ui.home

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.node.home.NodeActiveMemberItem
import app.thought.lightGrayColor
import app.thought.mediumGrayColor
import app.util.dpToPx
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.databinding.LayoutThoughtHeaderBinding
import cn.cyratia.mew.ui.home.MainViewModel
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import cn.cyratia.mew.ui.widgets.MemberAvatar

class BindingObserver(
    private val owner: Any?,
    private val payload: Any?,
    private val branch: Int,
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (branch) {
            0 -> {
                val viewModel = owner as MainViewModel
                val mld = payload as MediatorLiveData<List<Node>>
                val nodes = viewModel.getSortedNodes()
                // The sorted nodes are pushed only when isPinStateChanged returns false for the
                // mediator's current value and the new list; otherwise the mediator keeps its old
                // value.
                if (!viewModel.isPinStateChanged(mld.value, nodes)) {
                    mld.setValue(nodes)
                }
            }

            1 -> {
                val viewModel = owner as NodeHomeViewModel
                val mld = payload as MediatorLiveData<List<NodeActiveMemberItem>>
                val members = viewModel.getActiveMembers()
                // Lists are compared with equals, so an unchanged member list is not sent to the
                // mediator's observers again.
                if (members != mld.value) {
                    mld.setValue(members)
                }
            }

            2 -> {
                val headerBinding = owner as LayoutThoughtHeaderBinding
                val context = payload as Context
                // The value must be a non-null Boolean: true gives light gray text and an 8dp name
                // margin, false gives medium gray text and a 12dp margin.
                if (it as Boolean) {
                    headerBinding.tvHeader.setTextColor(lightGrayColor)
                    val tvName = headerBinding.tvName
                    val params = tvName.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = dpToPx(8, context)
                    // Assigning layoutParams back is what makes the view apply the changed margin.
                    tvName.layoutParams = params
                } else {
                    headerBinding.tvHeader.setTextColor(mediumGrayColor)
                    val tvName = headerBinding.tvName
                    val params = tvName.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = dpToPx(12, context)
                    tvName.layoutParams = params
                }
            }

            else -> {
                val headerBinding = owner as LayoutThoughtHeaderBinding
                val data = payload as User
                // A null member leaves the avatar as it was.
                val member = it as NodeActiveMember?
                if (member != null) {
                    // showGreen is set only when following is exactly true, so null counts as not
                    // following; showBlue is always set.
                    MemberAvatar.applyState(
                        headerBinding.layoutAvatar,
                        showRed = member.isSuperModerator,
                        showMod = member.isModerator,
                        showGreen = data.following == true,
                        showBlue = true,
                    )
                }
            }
        }
    }
}
