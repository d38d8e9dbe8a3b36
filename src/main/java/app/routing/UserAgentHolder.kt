/*
 * Builds user-agent strings from the system's default WebView agent followed by a fixed suffix for
 * this app. A single shared factory gives a plain form and a form with an extra bundled-webview
 * marker.
 */
package app.routing

import android.webkit.WebSettings
import com.blankj.utilcode.util.Utils

object UserAgentHolder {
    val factory: UserAgentFactory = UserAgentFactory()

    class UserAgentFactory {

        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        fun getUserAgent(): String{
            // If the WebView lookup throws, the JVM's http.agent property is used instead.
            val raw =  try
            {
                WebSettings.getDefaultUserAgent(Utils.getApp())
            }
            catch (e: Exception)
            {
                System.getProperty("http.agent")
            }
            val appAgent = " (cn.cyratia.mew; 2.3.1-2; 74)"
            return raw +appAgent
        }

        fun getBundledUserAgent(): String{
            return "${getUserAgent()} MewBundledWebview"
        }
    }
}
