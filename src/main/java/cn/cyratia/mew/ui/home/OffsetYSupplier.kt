/*
 * Supplies the popup's vertical drop-down offset, 5dp converted to pixels.
 */
package cn.cyratia.mew.ui.home

import com.blankj.utilcode.util.SizeUtils

class OffsetYSupplier:Function0<Int>{
    override fun invoke(): Int {
        return SizeUtils.dp2px(5f)
    }
}
