/*
 * Renders Node objects as cards showing a name, link text, a one-line description, banner and icon
 * images, a public or private style, and a sector icon. Images load through Glide, with media
 * references resolved through the ObjectCache passed in. convert picks the private style when
 * nodeType is 0 and restyles the same widgets in both branches. Because of this, recycled card
 * holders don't mix the two looks.
 */
package cn.cyratia.mew.ui.widgets

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.core.models.getSector
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import net.orandja.shadowlayout.ShadowLayout
import settings.PushSettingsPage.Companion.lazyInit

class NodeCardAdapter(
    val cache: ObjectCache
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_node_card, null) {
    /** Shows nodes as the whole list; recruitId names the page's recruit sector, if any. */
    fun setNodes(nodes: List<Node>, recruitId: String?) = setList(nodes)

    /**
     * Text and tint colours used by the two card styles in convert.
     */
    companion object {
        val darkGrayColor by lazyInit {
            Color.parseColor("#333333")
        }
        val whiteColor by lazyInit {
            Color.WHITE
        }

        val greenColor by lazyInit {
            Color.parseColor("#34ac56")
        }
        val blueColor by lazyInit {
            Color.parseColor("#4882fe")
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items other than Node throw ClassCastException.
        val node = item as Node
        holder.setText(R.id.tv_node_name, node.name)
        // Bonfire nodes show a tag built from mewCode, e.g. MewCode#123 when mewCode is 123; other
        // types show nodeName.
        holder.setText(
            R.id.tv_node_link, if (node.nodeType == NodeType.Bonfire.ordinal) {
                "MewCode#${node.mewCode}"
            } else {
                node.nodeName
            }
        )
        // Newlines become spaces so the description reads as one run of text; a null description
        // sets null text.
        holder.setText(R.id.tv_node_description, node.description?.replace('\n', ' '))
        // Banner and icon URLs come from the node's media references resolved with the cache; the
        // placeholder shows while a load runs.
        Glide.with(holder.itemView)
            .load(node.banner?.media(cache)?.smallUrl)
            .placeholder(R.drawable.default_node_page_bg)
            .into(holder.getView<ImageView>(R.id.iv_node_bg))

        Glide.with(holder.itemView)
            .load(node.icon?.media(cache)?.smallUrl)
            .placeholder(
                if (node.nodeType == 0) {
                    R.drawable.ic_default_bonfire_node
                } else {
                    R.drawable.ic_default_pivot_node
                }
            )
            .into(holder.getView<ImageView>(R.id.iv_node_icon))

        val sectorIconView = holder.getView<AppCompatImageView>(R.id.iv_sector_icon)
        val visibilityIconView = holder.getView<AppCompatImageView>(R.id.iv_node_visibility)
        val visibilityTextView = holder.getView<AppCompatTextView>(R.id.tv_node_visibility)
        val nodeBgMaskView = holder.getView<AppCompatImageView>(R.id.iv_node_bg_mask)
        val cornerView = holder.getView<ShadowLayout>(R.id.sl_corner)
        val cornerIconView = holder.getView<AppCompatImageView>(R.id.iv_corner_icon)
        val isPrivate = node.nodeType == 0

        // Each branch restyles the sector tint, name colour, visibility badge, mask and corner
        // views, since a recycled holder may still carry the other style.
        if (isPrivate) {
            sectorIconView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            holder.setTextColor(R.id.tv_node_name, whiteColor)
            visibilityIconView.setImageResource(R.drawable.ic_node_visibility_private)
            visibilityIconView.imageTintList = ColorStateList.valueOf(blueColor)
            visibilityTextView.text = "私密据点"
            visibilityTextView.setTextColor(blueColor)
            nodeBgMaskView.setImageResource(R.drawable.ic_node_card_mask_private)
            cornerView.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
            cornerIconView.setImageResource(R.drawable.ic_node_visibility_private)
            cornerIconView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        } else {
            sectorIconView.imageTintList = ColorStateList.valueOf(Color.BLACK)
            holder.setTextColor(R.id.tv_node_name, darkGrayColor)
            visibilityIconView.setImageResource(R.drawable.ic_node_visibility_public)
            visibilityIconView.imageTintList = ColorStateList.valueOf(greenColor)
            visibilityTextView.text = "公开据点"
            visibilityTextView.setTextColor(greenColor)
            // The public style clears any tint on the mask and on the corner background.
            nodeBgMaskView.imageTintList = null
            nodeBgMaskView.setImageResource(R.drawable.ic_node_card_mask_public)
            cornerView.backgroundTintList = null
            cornerIconView.setImageResource(R.drawable.ic_node_card_enter)
            cornerIconView.imageTintList = ColorStateList.valueOf(Color.BLACK)
        }

        val sector = node.sectorId?.getSector()
        // Rows with no sector id, or whose sector is not found, get the sector icon cleared so a
        // recycled row shows no stale icon.
        if (sector != null) {
            // The URL gets a suffix matching the card style, <url>?white on private cards and
            // <url>?black on public ones, in step with the tint set above.
            Glide.with(holder.itemView)
                .load(
                    "${sector.miniIcon?.getMedia()?.url}?${if (isPrivate) {
                        "white"
                    } else {
                        "black"
                    }}"
                )
                .into(sectorIconView)
        } else {
            sectorIconView.setImageDrawable(null)
        }
    }
}
