/*
 * A compound view that inflates v_node_action_stick into itself and exposes its icon, title and
 * subtitle views for callers to fill. The icon is loaded from a URL through Glide, with a default
 * node-icon placeholder.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import com.bumptech.glide.Glide

class NodeActionStick(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs, -1
) {

    val iconView: AppCompatImageView
    val subtitleView: AppCompatTextView
    val titleView: AppCompatTextView

    fun setNodeIconUrl(url: String?) {

        // Loading into iconView replaces any earlier Glide request on that view, so repeated calls
        // show only the latest URL.
        Glide
            .with(this)
            .load(url)
            .placeholder(R.drawable.default_node_icon)
            .into(iconView)

    }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.v_node_action_stick, this, true)
        // The !! makes a missing ID in the layout fail at construction instead of surfacing later
        // as a null view.
        iconView = view.findViewById(R.id.iv_node_icon)!!
        subtitleView = view.findViewById(R.id.tv_subtitle)!!
        titleView = view.findViewById(R.id.tv_title)!!
        // Lets the inflated children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }
}
