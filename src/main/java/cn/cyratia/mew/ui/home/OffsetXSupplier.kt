/*
 * Supplies the popup's horizontal drop-down offset, 4dp converted to pixels.
 */
package cn.cyratia.mew.ui.home

import com.blankj.utilcode.util.SizeUtils

class OffsetXSupplier:Function0<Int>{
    override fun invoke(): Int {
        return SizeUtils.dp2px(4f)
    }
}
