/*
 * Shows one reaction as a stamp icon with a count, inside a card inflated from a layout file.
 * Setting reaction fills in the icon, the count and the colours. Setting type resizes the shape,
 * the icon and the count margin, and decides the highlight colour. The reaction setter reads type
 * when it colours the views, but the type setter does not recolour them. So type should be set
 * first, or reaction set again after a type change, for the highlight to match.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.getStamp
import format.formatCount
import app.util.dpToPx

class ThoughtReactionView : FrameLayout {
    /**
     * The view is built only from code, with no attribute set, so the layout file's own attributes
     * decide the first sizes.
     */
    constructor(c: Context) : super(c, null, -1)

    val icon: AppCompatImageView
    val countText: AppCompatTextView
    val shapeView: View
    val root: CardView

    var reaction: Reaction? = null
    set(value) {
        field = value
        // A null reaction skips every update, so the icon, count and colours from the previous
        // reaction stay visible.
        value?.run {
            // When the stamp or its icon is missing, the image is cleared so a reused view does
            // not keep an old sticker.
            stamp.getStamp()?.icon?.let(icon::setImageResource) ?: run {
                icon.setImageDrawable(null)
            }
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            countText.text = count.formatCount()
            countText.setTextColor(if (me) Color.WHITE else defaultTextColor)
            // When me is false the colours are the same grey defaults for both display types; only
            // when it is true does type choose the colour.
            shapeView.setBackgroundColor(if (me) getColor(type) else defaultBackgroundColor)
        }
    }
    /**
     * The initial COMMENT value does not run this setter, so sizes come from the layout file until
     * type is assigned.
     */
    var type: DisplayType = DisplayType.COMMENT
    set(value) {
        field  = value
        when(value) {
            DisplayType.COMMENT -> {
                // Sizes are given in dp and converted to pixels; IM is the smaller variant in
                // every dimension changed here.
                shapeView.layoutParams = shapeView.layoutParams.apply {
                    height = 28f.dpToPx()
                }
                icon.layoutParams = icon.layoutParams.apply {
                    width = 24f.dpToPx()
                    height = 24f.dpToPx()
                }
                countText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = 8f.dpToPx()
                }
            }
            DisplayType.IM -> {
                shapeView.layoutParams = shapeView.layoutParams.apply {
                    height = 24f.dpToPx()
                }
                icon.layoutParams = icon.layoutParams.apply {
                    width = 20f.dpToPx()
                    height = 20f.dpToPx()
                }
                countText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = 7f.dpToPx()
                }
            }

        }
    }

    init {
        // The layout is attached to this FrameLayout, so the lookups below search inside this
        // view, and each one throws if an id is absent.
        val view = LayoutInflater.from(context).inflate(R.layout.v_thought_reaction, this, true)
        icon = view.findViewById<AppCompatImageView>(R.id.iv_sticker_icon)!!
        countText = view.findViewById<AppCompatTextView>(R.id.tv_count)!!
        shapeView = view.findViewById<View>(R.id.cl_shape)!!
        root = view.findViewById<CardView>(R.id.root)!!
        // Clipping is turned off so the card's children can draw outside this view's bounds.
        setClipChildren(false)
        setClipToPadding(false)
    }

    companion object {
        val defaultBackgroundColor = Color.parseColor("#ececec")
        val defaultTextColor = Color.parseColor("#666666")

        fun getColor(type: DisplayType) = when(type) {
            DisplayType.COMMENT -> Color.parseColor("#345aac")
            DisplayType.IM -> Color.parseColor("#99add5")
        }
    }

    enum class DisplayType {
        COMMENT,
        IM
    }
}
