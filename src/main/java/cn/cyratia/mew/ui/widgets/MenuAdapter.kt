/*
 * Binds MenuItem2 entries into menu rows. Title text and colour come from the item and its
 * variant, and an optional start icon is shown tinted with that same colour.
 */
package cn.cyratia.mew.ui.widgets

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import app.profile.MenuItem2
import cn.cyratia.mew.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.setVisibleOrGone

class MenuAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.v_menu_dialog_item, null) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any other item type throws ClassCastException here.
        val menuItem = item as MenuItem2
        holder.setText(R.id.tv_menu_text, menuItem.title)
        holder.setTextColor(R.id.tv_menu_text, menuItem.variant.color)
        // Rows are recycled, so a row without a start icon must hide the view explicitly or it
        // would keep the previous row's icon.
        menuItem.startIcon?.let {
            val startIconView = holder.itemView.findViewById<AppCompatImageView>(R.id.iv_menu_start_icon)!!
            startIconView.setVisibleOrGone(true)
            startIconView.setImageResource(it)
            startIconView.imageTintList = ColorStateList.valueOf(menuItem.variant.color)
        } ?: holder.itemView.findViewById<AppCompatImageView>(R.id.iv_menu_start_icon)?.setVisibleOrGone(false)
    }

}
