/*
 * Binds the rows of a thought list inside a node library, one layout per row, with each item cast
 * to the thought-item type. A loading item shows only the progress indicator and stops there. Any
 * other item switches between its normal and removed layouts, loads its thumbnail and avatar with
 * Glide, and picks a tag and video/link mask from its type. `optionsVisible` sets whether both
 * option buttons appear, and both are registered as child click targets.
 */
package cn.cyratia.mew.ui.node.library

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache

import app.library.NodeLibraryThoughtType as ThoughtCategory
import app.library.NodeLibraryThoughtItem as ThoughtItem

import app.util.setGone
import app.util.setInvisible
import app.util.setVisible
import app.util.setVisibleOrGone

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeLibraryThoughtAdapter(val cache: ObjectCache) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_library_thought) {

    /**
     * Read during binding, so a change reaches rows only as they are rebound.
     */
    var optionsVisible = false

    init {
        addChildClickViewIds(R.id.btn_thought_option, R.id.btn_thought_option_deleted)
        // Keeps header and footer views visible while the empty view is shown.
        headerWithEmptyEnable = true
        footerWithEmptyEnable = true
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any item that is not a thought item throws ClassCastException here.
        item as ThoughtItem

        val layout_thought_content: View = holder.getView(R.id.layout_content)
        val layout_thought_deleted: View = holder.getView(R.id.layout_deleted)
        val layout_load_indicator: View = holder.getView(R.id.load_indicator)
        val node_lib_split_line: View = holder.getView(R.id.node_lib_split_line)

        if (item.type == ThoughtCategory.MEW_LOADING) {
            layout_thought_content.setInvisible()
            layout_thought_deleted.setGone()
            node_lib_split_line.setGone()
            layout_load_indicator.setVisible()
            return
        } else {
            node_lib_split_line.setVisible()
            layout_load_indicator.setGone()
        }

        // Non-loading items must carry a model; a null model throws here. Deleted and restricted
        // thoughts share the same removed layout.
        val isDeleted = item.model!!.deleted || item.model.restricted
        layout_thought_content.setVisibleOrGone(!isDeleted)
        layout_thought_deleted.setVisibleOrGone(isDeleted)

        holder.getView<AppCompatTextView>(R.id.tv_header).text = item.content

        val qivThumbnail = holder.getView<AppCompatImageView>(R.id.qiv_thumbnail)
        val layoutThumbnail = holder.getView<View>(R.id.layout_thumbnail)
        // The thumbnail container is hidden for a null thumbnail, and Glide is only called when
        // one exists.
        layoutThumbnail.setVisibleOrGone(item.thumbnail != null)
        item.thumbnail?.let {
            Glide.with(holder.itemView)
                .load(it)
                .placeholder(R.drawable.node_lib_icon)
                .into(qivThumbnail)
        }

        val qivAvatar = holder.getView<AppCompatImageView>(R.id.qiv_avatar)
        Glide.with(holder.itemView)
            .load(item.avatar)
            .placeholder(R.drawable.default_avatar)
            .into(qivAvatar)
        holder.getView<AppCompatTextView>(R.id.tv_author_name).text = item.authorName

        val layoutThumbnailMask = holder.getView<View>(R.id.layout_thumbnail_mask)
        val layoutThoughtTag = holder.getView<View>(R.id.layout_thought_tag)
        val tvThoughtTagText = holder.getView<TextView>(R.id.tv_thought_tag_text)
        val sivThoughtTag = holder.getView<AppCompatImageView>(R.id.siv_thought_tag)
        val ivThumbnailIcon = holder.getView<AppCompatImageView>(R.id.iv_thumbnail_icon)

        // Shows the mask only for video and link thoughts; the `when` below sets the same state
        // again for those types.
        layoutThumbnailMask.setVisibleOrGone(item.type == ThoughtCategory.VIDEO || item.type == ThoughtCategory.EMBED)

        val btnThoughtOption = holder.getView<View>(R.id.btn_thought_option)
        val btnThoughtOptionDeleted = holder.getView<View>(R.id.btn_thought_option_deleted)
        btnThoughtOption.setVisibleOrGone(optionsVisible)
        btnThoughtOptionDeleted.setVisibleOrGone(optionsVisible)

        // Each branch sets the tag's visibility, so a recycled row never keeps a tag from another
        // type; POST keeps whatever thumbnail icon the view last had, as it is behind a hidden
        // mask.
        when (item.type) {

            ThoughtCategory.EMBED -> {
                layoutThumbnailMask.setVisible()
                layoutThoughtTag.setVisible()
                layoutThoughtTag.setBackgroundColor(Color.BLACK)
                tvThoughtTagText.text = "链接"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_embed)
                ivThumbnailIcon.setBackgroundResource(R.drawable.ic_thought_type_embed)
            }
            ThoughtCategory.VIDEO -> {
                layoutThumbnailMask.setVisible()
                layoutThoughtTag.setVisible()
                layoutThoughtTag.setBackgroundColor(Color.BLACK)
                tvThoughtTagText.text = "视频"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_video)
                ivThumbnailIcon.setBackgroundResource(R.drawable.ic_thought_type_video)
            }
            ThoughtCategory.IMAGE -> {
                layoutThumbnailMask.setGone()
                layoutThoughtTag.setGone()
            }
            ThoughtCategory.POST -> {
                layoutThumbnailMask.setGone()
                layoutThoughtTag.setVisible()
                layoutThoughtTag.setBackgroundColor(Color.parseColor("#345bac"))
                tvThoughtTagText.text = "长文"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_post)
            }
            else -> {
                layoutThumbnailMask.setGone()
                layoutThoughtTag.setGone()
            }
        }

    }

}
