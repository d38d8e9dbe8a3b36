/*
 * Exposes methods that page JavaScript in a WebView can call. They take string arguments from the
 * page, parse JSON payloads with the shared Gson, and start activities from the held Activity or
 * finish it. onOpenUrl does its routing inside the application coroutine scope and falls back to a
 * browsable VIEW intent.
 */
package webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.search.SearchActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import coroutine.ApplicationScope
import app.download.ImageSaver
import kotlinx.coroutines.launch
import app.routing.GsonProvider
import app.routing.RoutingUtils

abstract class JavascriptInterfaces(val activity: Activity) {

    @JavascriptInterface
    fun savePhoto(url: String?) {
        LogUtils.a("JavascriptInterface called Android quoteThoughtSuccess $url ")
        ToastUtils.showShort("保存图片")
        // The url goes through unchanged, even when null.
        ImageSaver.saveImageToGallery(activity, url)
    }

    @JavascriptInterface
    fun onPersonalChatButton(userId: String?) {
        LogUtils.a("JavascriptInterface called Android onPersonalChatButton $userId")
        activity.startActivity(
            DirectChatActivity.createIntent(activity, null, userId)
        )
    }
    @JavascriptInterface
    fun onPersonalPageButton(userId: String?) {
        LogUtils.a("JavascriptInterface called Android onPersonalPageButton $userId")
        // A null userId opens nothing.
        userId?.let { activity.startActivity(UserPageActivity.createIntent(activity, it)) }
    }
    @JavascriptInterface
    fun onOpenUrl(url: String?) {
        LogUtils.a("JavascriptInterface called Android onOpenUrl $url")
        if (url != null) {
            // Routing runs as a coroutine. Only when parseUniversalLink returns false does the URL
            // go to an outside handler.
            ApplicationScope.get().launch {
                // Links the app cannot route itself are handed to an external viewer
                if (!RoutingUtils.parseUniversalLink(activity, url)) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the component and selector keeps the intent implicit, so it
                    // resolves only by URI, action and browsable category.
                    intent.component = null
                    intent.selector = null
                    activity.startActivity(intent)
                }
            }
        }
    }

    @JavascriptInterface
    fun onNavBackBtn(msg: String) {
        // If the message parses to null, such as an empty string, or lacks a nodeId, the activity
        // finishes. Otherwise NodeActivity opens and this activity stays. Malformed JSON throws
        // from fromJson.
        GsonProvider.gson().fromJson(msg, NavBackBtnReceive::class.java)?.nodeId?.let { nodeId ->
            activity.startActivity(NodeActivity.launcher.createIntent(activity, nodeId))
        } ?: activity.finish()
    }

    @JavascriptInterface
    fun onNodeRequestPermission(json: String?) {
        val receive = GsonProvider.gson().fromJson(json, NodeRequestPermissionReceive::class.java)
        val nodeId = receive?.nodeId
        val type = receive?.type

        val node = nodeId?.let { CoreAccess.getCore().getNodeZoneOrCreate(it).nodeData.value }
        // Only "join" and "speak" select a question list; any other type, or a missing node,
        // yields null.
        val questions = when (type) {
            "join" -> node?.joinQuestions
            "speak" -> node?.speakQuestions
            else -> null
        }
        // Only the first question is passed on. An empty list, or a null nodeId, starts nothing.
        val question = questions?.firstOrNull()
        if (nodeId != null && question != null) {
            activity.startActivity(
                NodeApplicationActivity.createIntent(activity, nodeId, question)
            )
        }
    }

    @JavascriptInterface
    fun onSearch(keyword: String?) {
        // A null keyword opens the search with an empty string.
        activity.startActivity(SearchActivity.createIntent(activity, keyword ?: ""))
    }
}
