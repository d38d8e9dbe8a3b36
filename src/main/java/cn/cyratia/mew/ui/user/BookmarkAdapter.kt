/*
 * Binds each bookmarked thought to a row of item_rv_bookmark_thought. Deleted or restricted
 * thoughts swap the content layout for a deleted layout. The thumbnail block appears only when a
 * thumbnail exists, and the thought type picks the tag label, tag icon and overlay mask. Both
 * option buttons are registered as child-click views, so taps on them reach the listener set with
 * setOnItemChildClickListener.
 */
package cn.cyratia.mew.ui.user

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import app.parcel.BookmarkThoughtItem
import cn.cyratia.mew.core.ObjectCache
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BookmarkAdapter(val cache: ObjectCache)
    : BaseQuickAdapter<BookmarkThoughtItem, BaseViewHolder>(R.layout.item_rv_bookmark_thought, null)
{
    init {
        addChildClickViewIds(R.id.btn_thought_option)
        addChildClickViewIds(R.id.btn_thought_option_deleted)
        // Keeps the header and footer visible alongside the empty view when the list has no items.
        headerWithEmptyEnable = true
        footerWithEmptyEnable = true
    }

    override fun convert(holder: BaseViewHolder, item: BookmarkThoughtItem) {
        val layoutContent = holder.getView<View>(R.id.layout_content)
        val layoutDeleted = holder.getView<View>(R.id.layout_deleted)
        // Deleted and restricted thoughts look the same. For example, deleted=false with
        // restricted=true still hides the content and shows only the deleted layout.
        val isDeleted = item.model.deleted || item.model.restricted
        // Both visibilities are set on every bind because holders are recycled and would otherwise
        // keep a previous row's state.
        layoutContent.visibility = if (isDeleted) View.GONE else View.VISIBLE
        layoutDeleted.visibility = if (isDeleted) View.VISIBLE else View.GONE

        holder.getView<AppCompatTextView>(R.id.tv_header).text = item.content

        val layoutThumbnail = holder.getView<View>(R.id.layout_thumbnail)
        layoutThumbnail.visibility =
            if (item.thumbnail == null) View.GONE else View.VISIBLE
        val qivThumbnail = holder.getView<AppCompatImageView>(R.id.qiv_thumbnail)
        // No load starts for a missing thumbnail; the whole thumbnail layout is hidden instead.
        item.thumbnail?.let {
            Glide.with(holder.itemView)
                .load(it)
                .placeholder(R.drawable.node_lib_icon)
                .into(qivThumbnail)
        }

        val qivAvatar = holder.getView<AppCompatImageView>(R.id.qiv_avatar)
        val avatar = item.avatar
        // Unlike the thumbnail, the avatar is loaded on every bind, with the default avatar as the
        // placeholder.
        Glide.with(holder.itemView)
            .load(avatar)
            .placeholder(R.drawable.default_avatar)
            .into(qivAvatar)

        val tvAuthorName = holder.getView<AppCompatTextView>(R.id.tv_author_name)
        tvAuthorName.text = item.authorName

        val layoutThumbnailMask = holder.getView<View>(R.id.layout_thumbnail_mask)
        val layoutThoughtTag = holder.getView<View>(R.id.layout_thought_tag)
        val tvThoughtTag = holder.getView<AppCompatTextView>(R.id.tv_thought_tag_text)
        val sivThoughtTag = holder.getView<AppCompatImageView>(R.id.siv_thought_tag)
        val ivThumbnailIcon = holder.getView<AppCompatImageView>(R.id.iv_thumbnail_icon)
        // The mask shows only for embed and video. The when below sets the same value again for
        // the four known types and for null.
        val isMaskNeeded = item.type == "embed" || item.type == "video"
        layoutThumbnailMask.visibility = if (isMaskNeeded) View.VISIBLE else View.GONE
        val optionButton = holder.getView<View>(R.id.btn_thought_option)
        optionButton.visibility = View.VISIBLE
        // Example: type "embed" shows the mask, a black tag with the embed label, and the embed
        // icon on both the tag and the thumbnail overlay. "image" and null hide both the mask and
        // the tag.
        when (item.type) {
            "image" -> {
                layoutThumbnailMask.visibility = View.GONE
                layoutThoughtTag.visibility = View.GONE
            }
            "post" -> {
                // Posts get a tag but no mask, with their own tag colour and the post icon; no
                // thumbnail icon is set.
                layoutThumbnailMask.visibility = View.GONE
                layoutThoughtTag.visibility = View.VISIBLE
                layoutThoughtTag.setBackgroundColor(Color.parseColor("#345bac"))
                tvThoughtTag.text = "长文"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_post)
            }
            "embed" -> {
                layoutThumbnailMask.visibility = View.VISIBLE
                layoutThoughtTag.visibility = View.VISIBLE
                layoutThoughtTag.setBackgroundColor(Color.BLACK)
                tvThoughtTag.text = "链接"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_embed)
                ivThumbnailIcon.setBackgroundResource(R.drawable.ic_thought_type_embed)
            }
            "video" -> {
                layoutThumbnailMask.visibility = View.VISIBLE
                layoutThoughtTag.visibility = View.VISIBLE
                layoutThoughtTag.setBackgroundColor(Color.BLACK)
                tvThoughtTag.text = "视频"
                sivThoughtTag.setBackgroundResource(R.drawable.ic_thought_type_video)
                ivThumbnailIcon.setBackgroundResource(R.drawable.ic_thought_type_video)
            }
            null -> {
                layoutThumbnailMask.visibility = View.GONE
                layoutThoughtTag.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
