package cn.cyratia.mew.ui.home

import util.DensityUtil

/**
 * Horizontal dropdown offset from its anchor: 4dp, returned in pixels.
 */
class OffsetXSupplier:Function0<Int>{
    override fun invoke(): Int {
        return DensityUtil.dp(4f)
    }
}
