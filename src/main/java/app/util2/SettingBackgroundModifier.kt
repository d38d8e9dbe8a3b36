package app.util2

import androidx.activity.j_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import b2.e_2
import cn.cyratia.mew.R

class SettingBackgroundModifier : Function3<Modifier, Composer, Int, Modifier> {
    private val colorResId = R.color.setting_background

    override fun invoke(object1: Modifier, composer: Composer, changed: Int): Modifier {
        // This start needs its matching end before returning, and the group key must stay constant
        // across recompositions.
        composer.startReplaceableGroup(-1419952124)
        val colorSetting = e_2.h(colorResId, composer)
        val result = j_2.w(object1, colorSetting)
        composer.endReplaceableGroup()
        return result
    }

}
