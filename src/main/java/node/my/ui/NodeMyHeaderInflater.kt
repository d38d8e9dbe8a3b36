/*
 * Inflates the header layout and builds its typed binding by hand, looking up each required child
 * by id. It is passed as the inflate function of the AndroidViewBinding host. It returns a
 * FragmentNodeMyHeaderBinding, or throws a NullPointerException naming the view that was not
 * found. The nested header binding is built first, then the four option rows, each wrapped with
 * LayoutNodeMyOptionBinding.bind, then the moderation container. Two variables record the id being
 * looked up, so the error message can name it.
 */
package node.my.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.FragmentNodeMyHeaderBinding
import cn.cyratia.mew.databinding.LayoutNodeMyHeaderBinding
import cn.cyratia.mew.databinding.LayoutNodeMyOptionBinding
import com.google.android.material.imageview.ShapeableImageView
import net.orandja.shadowlayout.ShadowLayout
import androidx.viewbinding.ViewBindings as ViewLookup

object NodeMyHeaderInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentNodeMyHeaderBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentNodeMyHeaderBinding {
        // Inflating with attachToRoot false returns the inflated view itself rather than the
        // container, so attaching is done by hand on the next line.
        val rootView = inflater.inflate(R.layout.fragment_node_my_header, container, false)
        // The !! throws when attachToParent is true but no container was given.
        if (attachToParent) container!!.addView(rootView)
        // id of the required view that is looked up last; reported when it is missing
        var missingId = R.id.layout_header
        // If the header view itself is missing, control falls straight to the final throw, with
        // missingId still set to layout_header.
        val headerView = ViewLookup.findChildViewById<View>(rootView, R.id.layout_header)
        if (headerView != null) {
            // missingHeaderId is set before each lookup inside the header. After a null return it
            // therefore names the absent view; for example, if the button and avatar are found but
            // the background is not, it holds R.id.iv_background.
            var missingHeaderId = R.id.btn_notification
            // The labelled run returns null at the first missing child, and the elvis after it
            // turns that null into an exception that uses headerView's resources to name
            // missingHeaderId.
            val layoutHeader = run header@{
                val btnNotification = ViewLookup.findChildViewById(headerView, R.id.btn_notification) as AppCompatImageButton?
                    ?: return@header null
                missingHeaderId = R.id.iv_avatar
                val ivAvatar = ViewLookup.findChildViewById(headerView, R.id.iv_avatar) as ShapeableImageView?
                    ?: return@header null
                missingHeaderId = R.id.iv_background
                val ivBackground = ViewLookup.findChildViewById(headerView, R.id.iv_background) as AppCompatImageView?
                    ?: return@header null
                missingHeaderId = R.id.iv_background_gradient
                val ivBackgroundGradient = ViewLookup.findChildViewById(headerView, R.id.iv_background_gradient) as AppCompatImageView?
                    ?: return@header null
                missingHeaderId = R.id.ll_navigation
                val llNavigation = ViewLookup.findChildViewById(headerView, R.id.ll_navigation) as LinearLayoutCompat?
                    ?: return@header null
                missingHeaderId = R.id.sl_names
                // sl_names must exist, but it is only checked and is not kept in the binding.
                ViewLookup.findChildViewById(headerView, R.id.sl_names) as ShadowLayout?
                    ?: return@header null
                missingHeaderId = R.id.tv_follower_count
                val tvFollowerCount = ViewLookup.findChildViewById(headerView, R.id.tv_follower_count) as AppCompatTextView?
                    ?: return@header null
                missingHeaderId = R.id.tv_following_count
                val tvFollowingCount = ViewLookup.findChildViewById(headerView, R.id.tv_following_count) as AppCompatTextView?
                    ?: return@header null
                missingHeaderId = R.id.tv_name
                val tvName = ViewLookup.findChildViewById(headerView, R.id.tv_name) as AppCompatTextView?
                    ?: return@header null
                missingHeaderId = R.id.tv_navigation_username
                val tvNavigationUsername = ViewLookup.findChildViewById(headerView, R.id.tv_navigation_username) as AppCompatTextView?
                    ?: return@header null
                missingHeaderId = R.id.tv_username
                val tvUsername = ViewLookup.findChildViewById(headerView, R.id.tv_username) as AppCompatTextView?
                    ?: return@header null
                // The header is cast to ConstraintLayout, and each child is cast to its expected
                // class. A view of another class therefore throws ClassCastException rather than
                // the missing-view error.
                LayoutNodeMyHeaderBinding(
                    headerView as ConstraintLayout, btnNotification, ivAvatar, ivBackground,
                    ivBackgroundGradient, llNavigation, tvFollowerCount, tvFollowingCount,
                    tvName, tvNavigationUsername, tvUsername
                )
            } ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(missingHeaderId))
            // From here missingId is reassigned before each option lookup, so after a
            // return@options the final throw reports the row that was not found.
            missingId = R.id.layout_option_bookmark
            // This run ends normally only through return@options on a missing view. On success,
            // the return inside it leaves invoke with the finished binding.
            run options@{
                val bookmarkView = ViewLookup.findChildViewById<View>(rootView, R.id.layout_option_bookmark) ?: return@options
                // Children missing inside a row are left to bind; missingId covers only the row
                // view itself.
                val optionBookmark = LayoutNodeMyOptionBinding.bind(bookmarkView)
                missingId = R.id.layout_option_my_homepage
                val myHomepageView = ViewLookup.findChildViewById<View>(rootView, R.id.layout_option_my_homepage) ?: return@options
                val optionMyHomepage = LayoutNodeMyOptionBinding.bind(myHomepageView)
                missingId = R.id.layout_option_node_settings
                val nodeSettingsView = ViewLookup.findChildViewById<View>(rootView, R.id.layout_option_node_settings) ?: return@options
                val optionNodeSettings = LayoutNodeMyOptionBinding.bind(nodeSettingsView)
                missingId = R.id.layout_option_personalization
                val personalizationView = ViewLookup.findChildViewById<View>(rootView, R.id.layout_option_personalization) ?: return@options
                val optionPersonalization = LayoutNodeMyOptionBinding.bind(personalizationView)
                missingId = R.id.ll_moderation
                val llModeration = ViewLookup.findChildViewById(rootView, R.id.ll_moderation) as LinearLayoutCompat?
                    ?: return@options
                // The root is cast to LinearLayoutCompat. The arguments are passed by position:
                // root, header, the four rows in name order, then llModeration.
                return FragmentNodeMyHeaderBinding(rootView as LinearLayoutCompat, layoutHeader, optionBookmark, optionMyHomepage, optionNodeSettings, optionPersonalization, llModeration)
            }
        }
        // This throw is reached only when the header or one of the later lookups is absent;
        // getResourceName turns the recorded id into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
}
