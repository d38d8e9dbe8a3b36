/*
 * Binds each User to a search-result row: the name, the username with an "@" prefix, the
 * description, and an avatar loaded with Glide. Items are typed Any and cast to User, so any other
 * item type throws.
 */
package cn.cyratia.mew.ui.search

import android.widget.ImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchUserAdapter(val cache: ObjectCache) :
  BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_user_for_search, null) {

  override fun convert(holder: BaseViewHolder, item: Any) {
    item as User
    holder.setText(R.id.tv_name, item.name)
    holder.setText(R.id.tv_username, "@${item.username}")
    // A null description is set to empty text so a recycled row does not keep the text of an
    // earlier user.
    holder.setText(R.id.tv_description, item.description ?: "")
    // With no avatar, or no resolved URL, Glide gets a null model and the default avatar
    // placeholder is left showing.
    Glide.with(holder.itemView)
      .load(item.avatar?.let { it.media(cache) }?.url)
      .placeholder(R.drawable.default_avatar)
      .into(holder.getView<ImageView>(R.id.iv_user_avatar))
  }
}
