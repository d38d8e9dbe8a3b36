/*
 * Returns full screen height minus app screen height, e.g. 2400 - 2280 = 120 pixels.
 */
package app.chat.thread

import com.blankj.utilcode.util.ScreenUtils

object DisplayHeightDiffProvider : Function0<Int> {
    override fun invoke(): Int {
        return ScreenUtils.getScreenHeight() - ScreenUtils.getAppScreenHeight()
    }
}
