/*
 * Hosts a WebView with a node's settings page, where the node id arrives as an intent extra.
 * initView turns on JavaScript and DOM storage, appends an app tag to the user agent, exposes a
 * bridge object to page scripts as Android, and sends page file pickers to the app's media picker.
 * Back presses step through web history before the screen closes. SocketClient reloads the page
 * once the realtime connection returns after a disconnect, for as long as the activity lives.
 */
package cn.cyratia.mew.ui.node.manage

import android.annotation.SuppressLint
import socket.Service
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityNodeManageBinding

import web.WebClient
import app.config.DomainConfig
import app.picture.PictureLauncher
import webview.JavascriptInterfaces

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import java.io.File
import androidx.lifecycle.LifecycleOwner
import cn.cyratia.mew.core.CoreAccess
import socket.SocketConnectionState

class NodeManageWebViewActivity : BaseActivity<ActivityNodeManageBinding>() {

    companion object Launcher {
        fun start(context: Context, nodeId: String) {
            val intent = Intent(context, NodeManageWebViewActivity::class.java)
            intent.putExtra("nodeId", nodeId)
            context.startActivity(intent)
        }
    }

    private val nodeId by lazy {
        // A missing extra gives an empty id, so the settings URL is built with an empty node
        // segment.
        intent.getStringExtra("nodeId") ?: ""
    }

    private val jsBridge = object : JavascriptInterfaces(this) {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        binding.webView.settings.let { ws ->
            ws.domStorageEnabled = true
            ws.javaScriptEnabled = true
            // If getDefaultUserAgent throws, the JVM http.agent property becomes the base string
            // instead.
            ws.userAgentString =
                (try {
                    WebSettings.getDefaultUserAgent(Utils.getApp())
                } catch (e: Exception) {
                    System.getProperty("http.agent")
                }).toString() + " (cn.cyratia.mew; 2.3.1-2; 74)" + " MewBundledWebview"
        }
        binding.webView.addJavascriptInterface(jsBridge, "Android")
        binding.webView.webViewClient = WebClient(
            this@NodeManageWebViewActivity.applicationContext
        )

        val url = Service.webUrl("https://${DomainConfig.primaryDomain}/n/$nodeId/settings")
        binding.webView.webChromeClient = object : WebChromeClient() {
            //For Android 5.0
            @TargetApi(21)
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                LogUtils.d("onShowFileChooser")
                // Only the first picked path goes back, as a file URI; on failure null is
                // delivered, which cancels the page's request.
                PictureLauncher.launchMediaPickerWithDefaults(
                    this@NodeManageWebViewActivity,
                    onSuccess = {
                        val uri = Uri.fromFile(File(it.first()))
                        filePathCallback.onReceiveValue(arrayOf(uri))
                    },
                    onFail = {
                        filePathCallback.onReceiveValue(null)
                    }
                )
                // True means this chooser owns the request and will answer through
                // filePathCallback.
                return true
            }
        }

        binding.webView.loadUrl(url)
        // Registered after loadUrl, so a reconnect reloads whatever page the WebView currently
        // shows.
        SocketClient.bind(this) { binding.webView.reload() }
    }


    override fun onBackPressed() {
        // Web history is unwound first, so back leaves the screen only from the first page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun attachBinding(): ActivityNodeManageBinding {
        return ActivityNodeManageBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }
}

/** Ties a screen to the realtime connection. */
object SocketClient {
    /** Runs onReconnected each time the connection comes back after a drop, while owner is alive. */
    fun bind(owner: LifecycleOwner, onReconnected: () -> Unit) {
        var dropped = false
        CoreAccess.core.jobQueue.connectionState.observe(owner) { state ->
            if (state == SocketConnectionState.CONNECTED && dropped) onReconnected()
            dropped = state == SocketConnectionState.DISCONNECTED
        }
    }
}
