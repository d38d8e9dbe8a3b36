package app.parcel

import app.textfield.TextFieldUtils
import cn.cyratia.mew.R

internal object PrimaryColorProvider : () -> Int {
    /**
     * Looks up the colour on every call instead of caching it.
     */
    override fun invoke(): Int = TextFieldUtils.getResourceColor(R.color.primary)
}
