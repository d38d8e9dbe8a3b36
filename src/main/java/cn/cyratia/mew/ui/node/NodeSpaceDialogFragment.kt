/*
 * Shows a node's map page in a WebView and reports the page's choice back through the JavaScript
 * bridge. The page calls onNavBackBtn or onTopicSelected on the object registered as "Android".
 * Each one first hands the result to topicCallback, with null meaning no topic. It then switches
 * to the main thread and pops the activity's back stack.
 */
package cn.cyratia.mew.ui.node

import android.annotation.SuppressLint
import android.os.Bundle
import socket.Service
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import cn.cyratia.mew.base.BaseFragment
import cn.cyratia.mew.core.withMain
import cn.cyratia.mew.databinding.VNodeSpaceDialogBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.launch
import web.WebClient as AppWebViewClients

class NodeSpaceDialogFragment(
    private val nodeId: String,
    private val topicCallback: (String?) -> Unit
) : BaseFragment<VNodeSpaceDialogBinding>() {

    /**
     * Set by the host and called only on the back path, after the pop; choosing a topic never
     * calls it.
     */
    var dismissCallback: (() -> Unit)? = null

    /** The form the system uses to restore the map after a recreation, when its node and callback are gone. */
    constructor() : this("", {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored map has no node to show, so it closes.
        if (savedInstanceState != null) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // When the view is not bound, the null-safe calls skip every step below.
        val webView = binding?.webView
        webView?.settings?.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            // Fall back to the system agent when the WebView one can't be read
            val defaultUserAgent = try {
                WebSettings.getDefaultUserAgent(Utils.getApp())
            } catch (e: Exception) {
                System.getProperty("http.agent")
            }
            // The agent is the default string followed by a fixed suffix naming the app and its
            // bundled WebView.
            userAgentString = "$defaultUserAgent (cn.cyratia.mew; 2.3.1-2; 74) MewBundledWebview"
        }
        // Page scripts reach this fragment as window.Android, but only its @JavascriptInterface
        // methods can be called.
        webView?.addJavascriptInterface(this, "Android")
        webView?.setWebViewClient(AppWebViewClients(requireContext()))
        val url = Service.webUrl("https://app.example/n/$nodeId/map-dialog")
        webView?.loadUrl(url)
        // ARGB value: black with alpha 0x33, so about 20% opaque behind the page.
        webView?.setBackgroundColor(0x33000000)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        VNodeSpaceDialogBinding.inflate(inflater, container, false)

    @JavascriptInterface
    fun onNavBackBtn(json: String) {
        LogUtils.d("JavascriptInterface called Android onNavBackBtn with", json)
        topicCallback.invoke(null)
        scope.launch {
            withMain {
                activity?.supportFragmentManager?.popBackStack()
                dismissCallback?.invoke()
            }
        }
    }

    @JavascriptInterface
    fun onTopicSelected(json: String) {
        LogUtils.d("JavascriptInterface called Android onTopicSelected with", json)
        // The raw JSON string from the page goes to the caller unparsed.
        topicCallback.invoke(json)
        scope.launch {
            withMain {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

}
