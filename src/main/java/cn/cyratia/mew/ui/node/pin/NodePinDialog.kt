/*
 * Builds a dialog where the user picks a pin icon, a pin color and a title, then passes the three
 * choices to onPin. The icon grid and the color grid share selection state: tapping a color moves
 * the color adapter's selected position and also sets the icon adapter's tint color, so the
 * selected icon is drawn in the chosen color. A text watcher on the title enables the OK button
 * only for non-empty text and updates a character counter. OK reads the selected positions from
 * both adapters, calls onPin if it is set, then dismisses the dialog.
 */
package cn.cyratia.mew.ui.node.pin

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.core.models.PinColor
import cn.cyratia.mew.core.models.PinIcon
import cn.cyratia.mew.ui.widgets.GridGapItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeView
import app.util.dpToPx
import pinstyle.PinOptions

class NodePinDialog(context: Context?) : BaseDialog.Builder<NodePinDialog?>(context) {
    val iconsList by lazy { findViewById<RecyclerView>(R.id.rv_pin_icons) }
    val colorsList by lazy { findViewById<RecyclerView>(R.id.rv_pin_colors) }

    val iconsAdapter by lazy { IconsAdapter() }
    val colorsAdapter by lazy { ColorsAdapter() }

    val titleInput by lazy { findViewById<AppCompatEditText>(R.id.et_title) }
    val counterText by lazy { findViewById<AppCompatTextView>(R.id.tv_counter) }
    val okButton by lazy { findViewById<AppCompatTextView>(R.id.tv_ok) }

    /**
     * Receives the chosen color, icon and title when OK is tapped; if it is null, OK only
     * dismisses the dialog.
     */
    var onPin: ((PinColor, PinIcon, String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_node_pin)
        contentView.setBackgroundColor(Color.WHITE)

        iconsList.adapter = iconsAdapter.apply { setList(PinOptions.icons) }
        iconsList.addItemDecoration(GridGapItemDecoration(6, 0, dpToPx(10f)))
        colorsList.adapter = colorsAdapter.apply { setList(PinOptions.colors) }
        colorsList.addItemDecoration(GridGapItemDecoration(6, 0, dpToPx(10f)))

        // This matches colorsAdapter's default selectedPosition of 0, so the first icon is tinted
        // with the first color before any tap; an empty PinOptions.colors would throw here.
        iconsAdapter.selectedColor = PinOptions.colors[0].color

        iconsAdapter.setOnItemClickListener { adapter, view, position ->
            iconsAdapter.selectedPosition = position
            // Rebinding every row is needed so the previously selected icon goes back to the black
            // tint.
            iconsAdapter.notifyDataSetChanged()
        }

        colorsAdapter.setOnItemClickListener { adapter, view, position ->
            colorsAdapter.selectedPosition = position
            // Position indexes PinOptions.colors, the same list given to colorsAdapter, so the
            // tint always matches the ringed color.
            iconsAdapter.selectedColor = PinOptions.colors[position].color
            colorsAdapter.notifyDataSetChanged()
            // Both lists must redraw: the color ring moves and the selected icon's tint changes.
            iconsAdapter.notifyDataSetChanged()
        }

        titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Any non-empty text, including only spaces, enables OK.
                okButton.isEnabled = content.isNotEmpty()
                // Five characters show as "5/20"; this watcher only displays the count and does
                // not cap the length.
                counterText.text = "${content.length}/20"
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        okButton.setOnClickListener {
            // Both selected positions start at 0, so a dialog that is never tapped sends the first
            // color and the first icon.
            onPin?.invoke(
                colorsAdapter.data[colorsAdapter.selectedPosition],
                iconsAdapter.data[iconsAdapter.selectedPosition],
                titleInput.text.toString()
            )
            dismiss()
        }
    }

    class IconsAdapter : BaseQuickAdapter<PinIcon, BaseViewHolder>(R.layout.item_rv_node_pin_icon) {
        var selectedPosition = 0
        var selectedColor = Color.BLACK

        /**
         * Only the row at selectedPosition gets selectedColor; every other row is reset to black,
         * which recycled rows rely on.
         */
        override fun convert(holder: BaseViewHolder, item: PinIcon) {
            holder.setImageResource(R.id.iv_icon, item.resource)
            val iconView = holder.getView<AppCompatImageView>(R.id.iv_icon)
            if (selectedPosition == holder.absoluteAdapterPosition) iconView.imageTintList =
                ColorStateList.valueOf(selectedColor)
            else iconView.imageTintList = ColorStateList.valueOf(Color.BLACK)
        }
    }

    class ColorsAdapter :
        BaseQuickAdapter<PinColor, BaseViewHolder>(R.layout.item_rv_node_pin_color) {
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PinColor) {
            val colorView = holder.getView<ShapeView>(R.id.shape_color)
            val colorBgView = holder.getView<ShapeView>(R.id.shape_color_bg)
            colorView.shapeDrawableBuilder.setSolidColor(item.color)
            colorView.shapeDrawableBuilder.intoBackground()

            colorBgView.shapeDrawableBuilder.setSolidColor(item.color)
            colorBgView.shapeDrawableBuilder.intoBackground()

            // The background ring only shows on the selected color
            colorBgView.visibility =
                if (selectedPosition == holder.absoluteAdapterPosition) View.VISIBLE else View.INVISIBLE
        }
    }
}
