/*
 * Shows one thought as a web page inside a WebView and lets that page call back into native code.
 * initView sends an analytics event classified from the "thought" extra, sets up the WebView's
 * user agent and clients, turns the launch URL into an absolute one and exposes the "Android"
 * bridge only for the app's own host. The bridge methods parse thought JSON sent by the page,
 * build a menu of actions from node permissions and authorship, and show it on the main thread.
 * The node lookups read nodeId lazily, so they need either the "thought" extra or an earlier
 * onMoreButton call that set pageThought.
 */
package cn.cyratia.mew.ui.thought

import android.annotation.SuppressLint
import socket.Service
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.FragmentManager

import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.ToastEvent
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.getThought
import cn.cyratia.mew.core.models.media
import analytics.Analytics
import app.profile.SnackbarController
import cn.cyratia.mew.databinding.ActivityThoughtBinding
import cn.cyratia.mew.ui.widgets.MenuDialog

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonSyntaxException
import com.growingio.android.sdk.autoburry.VdsAgent

import thoughtmenu.ThoughtFrom
import app.thought.getAllMenuItemsForThought
import app.thought.ThoughtMenuAction
import app.thought.ThoughtMenuHost

import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch


import webview.JavascriptInterfaces

import web.WebClient

import app.config.DomainConfig

import app.picture.PictureLauncher

import app.routing.GsonProvider

import app.services.CurrentUserCheck

import utils.ActivityUtils

class ThoughtDetailWebViewActivity : BaseActivity<ActivityThoughtBinding>(), ThoughtMenuHost {
    /**
     * Empty when the extra is missing; initView then resolves it to the root of the primary
     * domain.
     */
    val url by lazy { intent.getStringExtra("url") ?: "" }
    val thought by lazy { intent.getSerializableExtra("thought") as? Thought }
    /**
     * Stays empty when start was called with from = 0, because no "from" extra is written in that
     * case.
     */
    private val from by lazy { intent.getStringExtra("from") ?: "" }
    /**
     * These ThoughtMenuHost members forward to this activity's own coroutine scope, fragment
     * manager and context.
     */
    override val scope2: CoroutineScope get() = scope
    override val hostFragmentManager: FragmentManager get() = supportFragmentManager
    override val context2: Context get() = this
    override val dataSource: NodeZone get() = nodeViewModel
    override val cache: ObjectCache get() = CoreAccess.instance()
    override val menuCallback: SnackbarController by lazy { SnackbarController(this) }

    /** The thought that the page hands to the more button, for a start with only a URL. */
    private var pageThought: Thought? = null

    /**
     * The node of the "thought" extra or, without one, of the thought that the page handed over.
     * nodeViewModel and the permission lookups in onMoreButton depend on it.
     */
    private val nodeId by lazy { (thought ?: pageThought)?.nodeId!! }
    /**
     * Because this is lazy, the first access fixes nodeId for the activity's lifetime, so a later
     * pageThought from another node does not change it.
     */
    val nodeViewModel by lazy { CoreAccess.instance().nodeZone(nodeId) }
    private val menuDialog by lazy { MenuDialog(this@ThoughtDetailWebViewActivity) }

    override fun initData() {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {

        Analytics.track(
            "enter_thought_detail",
            referrerPage = from,
            params = mapOf(
                "thoughtId" to thought?.id,
                "nodeId" to thought?.nodeId,
                "topicId" to thought?.topicId,
                "type" to if (!thought?.media.isNullOrEmpty()) {
                    // The first attached media decides between picture and video
                    val media = thought!!.media!!.first().media()
                    // For example, if the first media has volcType 2 the event type is "video",
                    // and any other value, null included, gives "txt".
                    when (media?.volcType) {
                        1 -> "picture"
                        2 -> "video"
                        else -> "txt"
                    }
                } else {
                    // Without media, the first match wins: any post content, cover, embeds or
                    // media gives "rich", while plain embeds alone give "link".
                    when {
                        !thought?.postContent.isNullOrEmpty() -> "rich"
                        !thought?.postCover.isNullOrEmpty() -> "rich"
                        !thought?.postEmbeds.isNullOrEmpty() -> "rich"
                        !thought?.postMedia.isNullOrEmpty() -> "rich"
                        !thought?.embeds.isNullOrEmpty() -> "link"
                        else -> {
                            when (thought?.status) {
                                else -> "txt"
                            }
                        }
                    }

                })
        )

        binding.webView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            // System user agent extended with the app identifier and the bundled-webview marker
            val defaultUserAgent = try {
                // getDefaultUserAgent can throw, so the JVM's http.agent property is used as the
                // base string instead.
                WebSettings.getDefaultUserAgent(Utils.getApp())
            } catch (e: Exception) {
                System.getProperty("http.agent")
            }
            userAgentString = StringBuilder()
                .append("$defaultUserAgent (cn.cyratia.mew; 2.3.1-2; 74)")
                .append(" MewBundledWebview")
                .toString()
        }
        binding.webView.webViewClient = WebClient(applicationContext)
        val url = this.url
        // Relative paths are resolved against the app's web host
        val formattedUrl = if (url.startsWith("http")) {
            this.url
        } else {
            "https://${DomainConfig.primaryDomain}$url"
        }
        // The native bridge is only exposed to pages served from the app's web host
        if (isAppHostUrl(formattedUrl)) {
            // Added before loadUrl, so the first page loaded already sees the bridge object as
            // window.Android.
            binding.webView.addJavascriptInterface(javascriptInterfaces, "Android")
        }
        val chromeClient = object : WebChromeClient() {
            @TargetApi(value = 21)
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                LogUtils.d("onShowFileChooser")
                // Only the first picked path is handed to the page; on failure null is passed, so
                // the page's pending file request is still answered.
                PictureLauncher.launchMediaPickerWithDefaults(this@ThoughtDetailWebViewActivity, onSuccess = { pathList ->
                    var uri = Uri.fromFile(File(pathList.first()))
                    filePathCallback.onReceiveValue(arrayOf(uri))
                }, onFail = {
                    filePathCallback.onReceiveValue(null)
                })
                // Returning true tells the WebView that the app handles the chooser itself.
                return true
            }

            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                VdsAgent.onProgressChangedStart(webView, newProgress)
                super.onProgressChanged(webView, newProgress)
                VdsAgent.onProgressChangedEnd(webView, newProgress)
            }
        }
        binding.webView.webChromeClient = chromeClient
        // The same client instance is registered with the WebView and with VdsAgent.
        VdsAgent.setWebChromeClient(binding.webView, chromeClient)
        binding.webView.loadUrl(Service.webUrl(formattedUrl))
        VdsAgent.loadUrl(binding.webView, Service.webUrl(formattedUrl))

        // ToastEvent messages sent through ActivityUtils are shown as short toasts while this
        // activity is subscribed.
        ActivityUtils.subscribe(this@ThoughtDetailWebViewActivity) {
            if (it is ToastEvent) {
                ToastUtils.showShort(it.text)
            }
        }
    }

    /**
     * Checks the scheme first, then matches the authority or host against the primary domain,
     * ignoring case.
     */
    private fun isAppHostUrl(target: String): Boolean {
        // A URL that contains a backslash is refused outright rather than handed to Uri.parse.
        if (target.contains('\\')) return false
        val uri = Uri.parse(target)
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme != "https" && scheme != "http") return false
        val domain = DomainConfig.primaryDomain.toString().lowercase()
        val authority = uri.authority?.lowercase() ?: return false
        val host = uri.host?.lowercase() ?: return false
        // With domain d, the hosts "d" and "sub.d" match, but "otherd" does not, because a
        // subdomain has to end with "." followed by d.
        return authority == domain || host == domain || host.endsWith(".$domain")
    }

    /**
     * Steps back through the WebView's history first and closes the activity only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private val javascriptInterfaces = object : JavascriptInterfaces(this) {
        @JavascriptInterface
        fun onMoreButton(json: String) {
            LogUtils.d("JavascriptInterface called Android onMoreButton with", json)
            // JSON that cannot be parsed ends the call silently, so no menu appears.
            val thought = try {
                GsonProvider.gson.fromJson(json, Thought::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                return
            }
            LogUtils.d("JavascriptInterface onMoreButton unmarshalled as", thought)
            // Set before nodeViewModel is read below, so a launch with only a URL can still
            // resolve nodeId.
            pageThought = thought
            val filtered = mutableListOf<ThoughtMenuAction>()
            // A quoted thought is loaded only when quotedThoughtId is non-null and non-empty;
            // otherwise thought2 stays null.
            val thought2 = (thought.quotedThoughtId?.takeIf(String::isNotEmpty))?.getThought()
            val thoughtMenuItems = getAllMenuItemsForThought(
              this@ThoughtDetailWebViewActivity,
              thought,
              thought2,
              "分享"
            )
            // Pin actions need both this node permission and a "pin" mod with a non-zero level.
            val hasManageNodePermission =
              nodeViewModel.dataSource.computeNodePermissions(nodeId)?.has(Permissions.Flag.MANAGE_NODE) ?: false
            //是否有置顶权限
            val hasPinPermission = nodeViewModel.nodeData.value?.mods?.any { it.modName == "pin" && it.level != 0 }
              ?: false
            val node = nodeViewModel.nodeData.value

            // Counts as normal when nodeType is 0 or the node was created on or after a fixed
            // calendar cutoff; a missing createdAt falls back to now, so it also counts as normal.
            val isNormalTopic = node?.nodeType == 0 ||
              (node?.createdAt
                ?: Calendar.getInstance().time) >= GregorianCalendar(2022, 5, 1).time

            // The order of the additions is the order of the items in the dialog.
            filtered.add(ThoughtMenuAction.SHARE)
            //添加举报入口
            filtered.add(ThoughtMenuAction.REPORT)
            // This toggles between the two pin actions: DELETE_PIN if the node's loaded pins
            // already hold this thought id, otherwise PIN.
            if (hasManageNodePermission && hasPinPermission) {
                if (nodeViewModel.pins.getItems.firstOrNull {
                      it.thoughtId == thought.id
                  } != null) {
                    filtered.add(ThoughtMenuAction.DELETE_PIN)
                } else {
                    filtered.add(ThoughtMenuAction.PIN)
                }
            }
            // A null bookmarked value is treated like false and offers BOOKMARK.
            if (thought.bookmarked == true) {
                filtered.add(ThoughtMenuAction.DELETE_BOOKMARK)
            } else {
                filtered.add(ThoughtMenuAction.BOOKMARK)
            }
            filtered.add(ThoughtMenuAction.COPY_URL)
            // ADD_TO_LIBRARY is offered only to node managers on nodes that are not normal topics.
            if (hasManageNodePermission && !isNormalTopic) {
                filtered.add(ThoughtMenuAction.ADD_TO_LIBRARY)
            }
            if (CurrentUserCheck.isCurrentUser(thought.authorId)) {
                filtered.add(ThoughtMenuAction.EDIT)
            }
            // For a thought that quotes another, delete rights follow the quoted thought's author,
            // not the author of the outer thought.
            val isAuthor = CurrentUserCheck.isCurrentUser(
              if (thought2 != null) thought2.authorId else thought.authorId
            )
            if (hasManageNodePermission || isAuthor) {
                filtered.add(ThoughtMenuAction.DELETE)
            }
            // Actions with no entry in the map returned by getAllMenuItemsForThought are dropped
            // instead of failing.
            val menuItem2s = filtered.toList().mapNotNull(thoughtMenuItems::get)
            // The dialog has to be shown on the main thread, which is why it is launched there.
            scope.launch(Dispatchers.Main) {
                MenuDialog.show(menuDialog, menuItem2s)
            }
        }

        @JavascriptInterface
        fun onQuoteButton(json: String) {
            LogUtils.d("JavascriptInterface called Android onMoreButton with", json)
            val thought = try {
                GsonProvider.gson.fromJson(json, Thought::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                return
            }
            LogUtils.d("JavascriptInterface onMoreButton unmarshalled as", thought)
            // The quote menu is fixed to three actions, and pageThought and nodeId are not touched
            // here.
            val thoughtMenuItems = getAllMenuItemsForThought(
              this@ThoughtDetailWebViewActivity,
              thought!!,
              null,
              "发送想法至讨论"
            )
            val menuItem2s =
              listOf(ThoughtMenuAction.QUOTE, ThoughtMenuAction.SHARE, ThoughtMenuAction.COPY_URL).mapNotNull(
                thoughtMenuItems::get
              )
            scope.launch(Dispatchers.Main) { MenuDialog.show(menuDialog, menuItem2s) }
        }

        // Copies text sent by the page to the clipboard and confirms with a toast.
        @JavascriptInterface
        fun onCopy(content: String) {
            ClipboardUtils.copyText(content)
            ToastUtils.showShort("已复制评论内容")
        }

        @JavascriptInterface
        fun editThoughtSuccess(json: String) {
            LogUtils.d("JavascriptInterface called Android editThoughtSuccess $json")
            ToastUtils.showShort("编辑想法成功")
        }

        @JavascriptInterface
        fun quoteThoughtSuccess(json: String) {
            LogUtils.d("JavascriptInterface called Android quoteThoughtSuccess $json")
            ToastUtils.showShort("转发想法成功")
        }

        @JavascriptInterface
        fun publishThoughtSuccess(json: String) {
            LogUtils.d("JavascriptInterface called Android publishThoughtSuccess $json")
            ToastUtils.showShort("发布想法成功")
        }
    }

    /**
     * A MutableSharedFlow built without arguments keeps no replay, so only events emitted while a
     * collector is active reach it.
     */
    override val events = MutableSharedFlow<NodeZoneEvent>()


    override fun createBinding() = ActivityThoughtBinding.inflate(layoutInflater)

    companion object {
        // Every value except url is optional; thought and from are written only when given.
        fun start(
          context: Context,
          url: String,
          thought: Thought? = null,
          from: Int = 0,
          fromNotification: Boolean? = false
        ) {
            context.startActivity(Intent(context, ThoughtDetailWebViewActivity::class.java).apply {
                putExtra("url", url)
                if (thought != null) {
                    putExtra("thought", thought)
                }
                // ThoughtFrom.toName turns the numeric source into the name stored in the "from"
                // extra.
                if (from != 0) {
                    putExtra("from", ThoughtFrom.toName(from))
                }
                // NEW_TASK is needed when the context is not an Activity, for example when the
                // start comes from a notification.
                if (fromNotification == true) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }
}
