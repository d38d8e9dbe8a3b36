package cn.cyratia.mew.core

object AppConfig {
    val BASE_URL: String = "https://service.example".substringAfter("https://", "https://service.example").removeSuffix("/")

    /**
     * Fixed app identity entries, built once when AppConfig is first accessed.
     */
    val APP_INFO: Map<String, Any> = mapOf(
        "appname" to "demoapp",
        "appid" to 0,
        "appchannel" to "test_appstore",
        "region" to "cn-north-1",
        "appversion" to "2.3.1-2"
    )
}
