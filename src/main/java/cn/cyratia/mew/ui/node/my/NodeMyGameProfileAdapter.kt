/*
 * Binds each GamePlatform to a row, choosing the icon and tint from its platform string; "_" shows
 * the multiple-platform icon with its label visible and no tint.
 */
package cn.cyratia.mew.ui.node.my

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.GamePlatform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeMyGameProfileAdapter : BaseQuickAdapter<GamePlatform, BaseViewHolder>(
	R.layout.item_rv_node_my_game_profile,
	null
) {
	override fun convert(holder: BaseViewHolder, item: GamePlatform) {
		val labelView = holder.getView<View>(R.id.tv_label)
		val iconView = holder.getView<AppCompatImageView>(R.id.iv_platform_icon)

		// Hidden first so that a recycled row that showed the label for "_" is reset; only the "_"
		// branch shows it again.
		labelView.setVisibility(View.GONE)
		when (item.platform) {
			"_" -> {
				iconView.setImageResource(R.drawable.ic_game_platform_multiple)
				labelView.setVisibility(View.VISIBLE)
				// Clears any brand tint left on a recycled icon so the multiple-platform drawable
				// keeps its own colors.
				iconView.imageTintList = null
			}

			"xbox" -> {
				iconView.setImageResource(R.drawable.ic_game_platform_xbox)
				iconView.imageTintList = ColorStateList.valueOf(Color.parseColor("#107c10"))
			}

			"psn" -> {
				iconView.setImageResource(R.drawable.ic_game_platform_playstation)
				iconView.imageTintList = ColorStateList.valueOf(Color.parseColor("#5c74c9"))
			}

			"switch" -> {
				iconView.setImageResource(R.drawable.ic_game_platform_nintendo)
				iconView.imageTintList = ColorStateList.valueOf(Color.parseColor("#ca5252"))
			}

			"steam" -> {
				iconView.setImageResource(R.drawable.ic_game_platform_steam)
				iconView.imageTintList = ColorStateList.valueOf(Color.parseColor("#132f5f"))
			}
		}
	}
}
