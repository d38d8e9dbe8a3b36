/*
 * Binds sector cells from SectorItem entries: the name, icon and ring images loaded with Glide,
 * count over capacity, and a look that depends on whether the item is selected. The sector's own
 * color tints the selected state and the indicator, while shared grey colors style unselected
 * cells. Each branch sets every varying view property, since holders are reused between items.
 */
package cn.cyratia.mew.ui.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.getMedia
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.home.SectorItem

class SectorAdapter:
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_sector, null) {
    init {
        headerWithEmptyEnable = false
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, so anything other than a SectorItem throws ClassCastException here.
        val sectorItem = item as SectorItem
        val sector = sectorItem.sector
        // An empty color falls back to white; a nonempty string that Color.parseColor can't read
        // throws IllegalArgumentException.
        val tintColor = Color.parseColor(if(sector.color.isEmpty()) "#ffffff" else sector.color)
        val sectorNameView = holder.getView<AppCompatTextView>(R.id.tv_sector_name)
        // The first space becomes a line break
        sectorNameView.text = sector.name.replaceFirst(' ', '\n')
        val iconView = holder.getView<AppCompatImageView>(R.id.iv_icon)
        val iconUrl:String?=sector.miniIcon?.getMedia()?.url
        // A null url is still passed to Glide, which replaces any earlier load on this reused
        // view.
        Glide.with(holder.itemView).load(iconUrl).into(iconView)
        val ringShapeView = holder.getView<AppCompatImageView>(R.id.iv_ring_shape)
        val ringShapeUrl:String?=sector.ringShape?.getMedia()?.url
        Glide.with(holder.itemView).load(ringShapeUrl).into(ringShapeView)
        val countView = holder.getView<AppCompatTextView>(R.id.tv_count)
        val capacityView = holder.getView<AppCompatTextView>(R.id.tv_capacity)
        countView.text="${sector.count}"
        capacityView.text="/${sector.capacity}"
        val selectIndicator = holder.getView<AppCompatImageView>(R.id.iv_select_indicator)
        // The indicator is tinted for every item but shown only when the item is selected.
        selectIndicator.imageTintList= ColorStateList.valueOf(tintColor)
        if(sectorItem.selected){
            sectorNameView.setTextColor(tintColor)
            countView.setTextColor(tintColor)
            ringShapeView.imageTintList=ColorStateList.valueOf(tintColor)
            iconView.imageTintList= ColorStateList.valueOf(Color.WHITE)
            countView.visibility= View.VISIBLE
            capacityView.visibility= View.VISIBLE
            selectIndicator.visibility= View.VISIBLE
        }else{
            sectorNameView.setTextColor(unselectedTextColor)
            countView.setTextColor(unselectedTextColor)
            ringShapeView.imageTintList=null
            iconView.imageTintList= ColorStateList.valueOf(unselectedIconColor)
            countView.visibility= View.GONE
            capacityView.visibility= View.GONE
            selectIndicator.visibility= View.GONE
        }
    }
    companion object{
        /**
         * Parsed once on first use and shared by all adapter instances.
         */
        private val unselectedIconColor by lazy {
            Color.parseColor("#717171")
        }
        private val unselectedTextColor by lazy {
            Color.parseColor("#9ca3af")
        }
    }
}
