package app.parcel

import app.textfield.TextFieldUtils
import cn.cyratia.mew.R

/**
 * Looks up the colour on every call instead of caching it.
 */
internal object BlackColorProvider : () -> Int {
    override fun invoke(): Int = TextFieldUtils.getResourceColor(R.color.black)
}
