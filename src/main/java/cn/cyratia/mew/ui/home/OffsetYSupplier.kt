package cn.cyratia.mew.ui.home

import util.DensityUtil

/**
 * Vertical dropdown offset from its anchor: 5dp, returned in pixels.
 */
class OffsetYSupplier:Function0<Int>{
    override fun invoke(): Int {
        return DensityUtil.dp(5f)
    }
}
