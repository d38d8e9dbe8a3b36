/*
 * Supplies the color resource `R.color.black` as an `Int` each time it is invoked, through
 * `ColorUtils`.
 */
package app.parcel

import com.blankj.utilcode.util.ColorUtils
import cn.cyratia.mew.R

internal object BlackColorProvider : () -> Int {
    override fun invoke(): Int = ColorUtils.getColor(R.color.black)
}
