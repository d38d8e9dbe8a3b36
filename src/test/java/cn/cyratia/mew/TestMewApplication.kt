package cn.cyratia.mew

import cn.cyratia.mew.app.MewApplication
import com.blankj.utilcode.util.Utils

/**
 * MewApplication in the order Android starts it: on a device, blankj's manifest provider runs
 * Utils.init before Application.onCreate; Robolectric creates manifest providers only afterwards
 * (robolectric/robolectric#8461), so the provider's step runs first here.
 */
class TestMewApplication : MewApplication() {
    override fun onCreate() {
        Utils.init(this)
        super.onCreate()
    }
}
