package cn.cyratia.mew

import cn.cyratia.mew.app.MewApplication
import com.blankj.utilcode.util.Utils
import socket.Service
import standin.MewServer

/**
 * MewApplication in the order Android starts it: on a device, blankj's manifest provider runs
 * Utils.init before Application.onCreate; Robolectric creates manifest providers only afterwards
 * (robolectric/robolectric#8461), so the provider's step runs first here. Each test's application
 * starts its own stand-in server first; AppTestSupport stops it after the test.
 */
class TestMewApplication : MewApplication() {
    /** The stand-in server, up before the app starts (as the real one is), so the app's start-up requests reach it. */
    val server = MewServer()

    override fun onCreate() {
        server.start(0)
        Service.baseUrl = server.baseUrl()
        Utils.init(this)
        super.onCreate()
    }
}
