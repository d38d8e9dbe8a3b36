/*
 * Shows a node's space web page in a WebView and lets page scripts call back into the app.
 * initData sizes and configures the WebView and loads the page. onPause swaps in a blank page and
 * onResume loads the space page again, so the page restarts each time the fragment comes back.
 * Scripts reach the fragment under the name Android to open links, open a topic's chat page or
 * close the activity.
 */
package cn.cyratia.mew.ui.node.infra

import android.annotation.SuppressLint
import socket.Service
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.databinding.FragmentNodeInfraBinding
import cn.cyratia.mew.ui.foundation.webview.BasicWebViewActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.growingio.android.sdk.autoburry.VdsAgent
import app.config.DomainConfig
import app.startup2.CacheSetup
import web.WebClient as AppWebViewClient

class NodeInfraFragment : LazyFragment<FragmentNodeInfraBinding>() {
    /**
     * Read from the fragment arguments on first use; when the argument is absent, the URLs below
     * contain the text null where the id goes.
     */
    val nodeId by lazy {
        arguments?.getString("intent_node_id")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        binding?.apply {
            webView.apply {
                // The cast fails with ClassCastException unless the WebView's parent supplies
                // margin layout params.
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = CacheSetup.pageSize
                }
            }
        }

        binding?.apply {
            webView.apply {
                settings.apply {
                    domStorageEnabled = true
                    javaScriptEnabled = true
                    // Starts from the platform's default agent, falls back to the JVM http.agent
                    // property if that throws, then appends the app's own suffix.
                    userAgentString =
                        "${try {
                            WebSettings.getDefaultUserAgent(Utils.getApp())
                        } catch (e: Exception) {
                            System.getProperty("http.agent")
                        }} (cn.cyratia.mew; 2.3.1-2; 74)" + " MewBundledWebview"
                    // Inside settings.apply this call resolves to the WebView receiver, since
                    // WebSettings has no such method; it exposes every @JavascriptInterface method
                    // of this fragment to page scripts.
                    addJavascriptInterface(this@NodeInfraFragment, "Android")
                }
                webViewClient = AppWebViewClient(requireContext())
            }
            val url = Service.webUrl("https://${DomainConfig.primaryDomain}/n/${nodeId}/space")
            webView.loadUrl(url)
            VdsAgent.loadUrl(webView, url)
        }

    }

    @JavascriptInterface
    fun onOpenUrl(url: String?) {
        LogUtils.d("JavascriptInterface called Android onOpenUrl $url")
        url?.let {
            BasicWebViewActivity.start(requireContext(), it)
        }
    }

    override fun onFirstShow() {
    }

    override fun onLazyLoad() {
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentNodeInfraBinding {
        return FragmentNodeInfraBinding.inflate(inflater, group, false)
    }

    override fun onPause() {
        super.onPause()
        binding?.run {
            webView.apply {
                loadUrl("about:blank")
            }
            VdsAgent.loadUrl(webView, "about:blank")
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.run {
            val url = Service.webUrl("https://${DomainConfig.primaryDomain}/n/${nodeId}/space")
            webView.apply {
                loadUrl(url)
            }
            VdsAgent.loadUrl(webView, url)
        }
    }

    @JavascriptInterface
    fun onTopicSelected(topicId: String?) {
        val currentNodeId = nodeId
        // Both ids are needed to build the chat intent, so a call missing either one is ignored.
        if (currentNodeId != null && topicId != null) {
            startActivity(ObsaRixActivity.createIntent(requireContext(), currentNodeId, topicId))
        }
    }

    @JavascriptInterface
    fun onNavBackBtn(msg: String?) {
        // The message argument is not used; closing the host activity is the whole action.
        activity?.finish()
    }
}
