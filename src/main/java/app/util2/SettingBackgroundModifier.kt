/*
 * Acts as a composable-style modifier function that paints the given modifier with the settings
 * background color. The color is looked up from application resources on each call, inside a
 * replaceable group. The group must open before the background is applied and close before
 * returning, so the start and end calls stay paired.
 */
package app.util2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import cn.cyratia.mew.R

class SettingBackgroundModifier : Function3<Modifier, Composer, Int, Modifier> {
    private val colorResId = R.color.setting_background

    override fun invoke(object1: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-1419952124)
        val colorSetting = Color(ContextCompat.getColor(Utils.getApp(), colorResId))
        val result = object1.background(colorSetting)
        composer.endReplaceableGroup()
        return result
    }

}
