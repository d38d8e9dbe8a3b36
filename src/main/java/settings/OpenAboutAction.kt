/*
 * Click action for the About entry: it records the about_setting_about_click event first, then
 * starts AboutActivity from the given context.
 */
package settings

import android.content.Context
import android.content.Intent

import analytics.Analytics
import cn.cyratia.mew.ui.settings.AboutActivity

/** 打开关于页面的 Compose 动作。 */
class OpenAboutAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        // 上报关于设置点击
        Analytics.track("about_setting_about_click")
        context.startActivity(Intent(context, AboutActivity::class.java))
    }
}
