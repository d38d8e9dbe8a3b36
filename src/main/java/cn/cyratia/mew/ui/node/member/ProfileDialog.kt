/*
 * Shows one user's profile card for one node as a full-screen overlay window that acts as its own
 * lifecycle owner. showWithData fills the name, avatar, node name and node background from the
 * given data, sets placeholder join time and role, shows either the option button or the chat
 * button, and adds the dialog to the WindowManager. It then moves its lifecycle to resumed and
 * launches the member fetch on lifecycleScope. When that fetch succeeds, bindMemberInfo replaces
 * the placeholders with the real join date and role.
 */
package cn.cyratia.mew.ui.node.member

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.chat.ActionClickListener
import app.chat.SwitchClickListener2
import app.actions.getMember
import app.member.ProfileDialogData
import app.ui.common.SwipeDismissDialogParams
import app.util2.DateFormats
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.widgets.SwipeDismissDialog
import com.bumptech.glide.Glide
import com.hjq.shape.view.ShapeTextView
import java.time.ZoneId
import tracking.Analytics
import kotlinx.coroutines.launch
import socket.NetworkException

class ProfileDialog(context: Context) : SwipeDismissDialog(context, SwipeDismissDialogParams(layoutRes = R.layout.v_node_member_profile)), LifecycleOwner {
    /**
     * Backs the lifecycle property; the three dispatch methods below are the only places that move
     * its state.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    companion object {
        const val DEFAULT_LEVEL = 0

        /**
         * Looks the role and time views up again in contentView, so it relies on the same layout
         * ids as showWithData; a missing view throws through the !! assertions.
         */
        fun bindMemberInfo(
            dialog: ProfileDialog,
            member: Member
        ) {
            dialog.contentView.apply {
                val roleView = findViewById<ShapeTextView>(R.id.tv_role)!!
                val timeView = findViewById<AppCompatTextView>(R.id.tv_time)!!
                // joinedAt is converted to an Instant and shown in the device's default time zone.
                timeView.text =
                    DateFormats.chineseDate.format(
                        member.joinedAt.toInstant()
                            .atZone(ZoneId.systemDefault())
                    )
                // Branches are checked in order, so a member flagged as both super moderator and
                // moderator gets the super moderator label and colour.
                when {
                    member.isSuperModerator -> {
                        roleView.text = "领主"
                        roleView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#ac3434"))
                        roleView.shapeDrawableBuilder.intoBackground()
                    }
                    member.isModerator -> {
                        roleView.text = "管理"
                        roleView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#345aac"))
                        roleView.shapeDrawableBuilder.intoBackground()
                    }
                    else -> {
                        roleView.text = "成员"
                        roleView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#333333"))
                        roleView.shapeDrawableBuilder.intoBackground()
                    }
                }
            }
        }
    }

    fun showWithData(data: ProfileDialogData) {
        val userId = data.user.id
        val currentUser = CoreAccess.instance().selfStore.current()
        // A null current user counts as another user here, so the event value is then
        // "other_user".
        Analytics.track("open_personal_card", value = if (userId == currentUser?.id) "self" else "other_user")
        val user = data.user
        val node = data.node
        val contentView = contentView
        val nameView = contentView.findViewById<AppCompatTextView>(R.id.tv_name)!!
        val imageView = contentView.findViewById<AppCompatImageView>(R.id.iv_avatar)!!
        val roleView = contentView.findViewById<ShapeTextView>(R.id.tv_role)!!
        val nodeNameView = contentView.findViewById<AppCompatTextView>(R.id.tv_node_name)!!
        val nodeImageView = contentView.findViewById<AppCompatImageView>(R.id.iv_node_bg)!!
        val btnOption = contentView.findViewById<View>(R.id.btn_option)!!
        val timeView = contentView.findViewById<AppCompatTextView>(R.id.tv_time)!!
        val chat = contentView.findViewById<View>(R.id.btn_chat)!!
        val profile = contentView.findViewById<View>(R.id.btn_profile)!!
        nameView.text = user.name
        Glide.with(this).load(data.avatarUrl).placeholder(R.drawable.default_avatar).into(imageView)
        Glide.with(this).load(data.nodeBgUrl).placeholder(R.drawable.default_node_page_bg).into(nodeImageView)
        nodeNameView.text = node.name
        // These placeholders stay until the fetch below finishes; on a NetworkException only the
        // role text changes, so the placeholder time and grey role colour remain.
        timeView.text = "在遥远的之前"
        roleView.text = "加载中"
        roleView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#CCCCCC"))
        roleView.shapeDrawableBuilder.intoBackground()
        val currentUserId = CoreAccess.instance().currentUserId()
        // Exactly one of the option and chat buttons is visible: the option button on the own
        // card, the chat button on anyone else's.
        btnOption.visibility = if (currentUserId == user.id) {
            View.VISIBLE
        } else {
            View.GONE
        }
        chat.visibility = if (currentUserId != user.id) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The dialog is added directly as a full-screen application window; the translucent format
        // lets transparent parts of the layout show what lies underneath.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams()
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params.format = PixelFormat.TRANSLUCENT
        wm.addView(this, params)
        // Brings the registry to RESUMED, passing through the earlier states for any observers,
        // right after the view is added and before the coroutine is launched; reaching ON_DESTROY
        // later cancels that coroutine.
        dispatchResume()
        lifecycleScope.launch {
            // Only NetworkException is caught, so any other failure from getMember propagates out
            // of the coroutine.
            try {
                val member = getMember(node.id, user.id)
                bindMemberInfo(this@ProfileDialog, member)
            } catch (e: NetworkException) {
                roleView.text = "未加入"
            }
        }
        profile.setOnClickListener(ActionClickListener(user, this, 4))
        chat.setOnClickListener(SwitchClickListener2(this, user, 4))
    }

    /**
     * Forwards the SwipeDismissDialog hook to the registry so lifecycle observers see ON_CREATE.
     */
    override fun dispatchCreate() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * Reaching DESTROYED here cancels lifecycleScope, stopping a member fetch that is still
     * running.
     */
    override fun dispatchDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun dispatchResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
}
