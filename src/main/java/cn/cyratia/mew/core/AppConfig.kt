package cn.cyratia.mew.core

import ig.h0_2
import jj.q_2

object AppConfig {
    val BASE_URL: String = q_2.a0(q_2.V("https://service.example", "https://", "https://service.example"), "/")

    /**
     * Fixed app identity entries, built once when AppConfig is first accessed.
     */
    val APP_INFO: Map<String, Any> = h0_2.X(
        "appname" to "demoapp",
        "appid" to 0,
        "appchannel" to "test_appstore",
        "region" to "cn-north-1",
        "appversion" to "2.3.1-2"
    )
}
