/*
 * Supplies the color resource `R.color.primary` as an `Int` each time it is invoked, through
 * `ColorUtils`.
 */
package app.parcel

import com.blankj.utilcode.util.ColorUtils
import cn.cyratia.mew.R

internal object PrimaryColorProvider : () -> Int {
    override fun invoke(): Int = ColorUtils.getColor(R.color.primary)
}
