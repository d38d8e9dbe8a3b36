/*
 * Shows the node creation web page in a WebView. Start puts the node type label into the intent,
 * and initViews builds the page URL from it. initViews also turns on JavaScript and DOM storage,
 * appends an app marker to the user agent and exposes a bridge for copying text. It routes the
 * page's file chooser to the app's media picker. Back presses step through the web history before
 * the activity closes.
 */
package cn.cyratia.mew.ui.node.create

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
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.databinding.ActivityNodeCreateBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import app.config.DomainConfig
import webview.JavascriptInterfaces
import web.WebClient as AppWebViewClient
import app.callback.TaggedListener
import app.picture.PictureLauncher
import com.blankj.utilcode.util.KeyboardUtils

class NodeCreateWebViewActivity : BaseActivity<ActivityNodeCreateBinding>() {
    /**
     * Read lazily from the intent at first use. A missing extra becomes an empty string, which
     * still ends up in the type query parameter.
     */
    private val type by lazy { intent.getStringExtra("type") ?: "" }

    /**
     * Bound under the name Android in initViews. Page scripts can reach only the methods marked
     * with JavascriptInterface.
     */
    private val jsBridge = object : JavascriptInterfaces(this) {

        /**
         * 剪切板
         */
        @JavascriptInterface
        fun onCopy(str: String?) {
            // The copied text comes straight from the page, and the fixed toast is shown after it.
            ClipboardUtils.copyText(str)
            ToastUtils.showShort("已复制邀请链接")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding.webView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true

            //设置自定义的UA
            userAgentString = try {
                WebSettings.getDefaultUserAgent(Utils.getApp()) 
            } catch (e: Exception) {
                System.getProperty("http.agent") 
            } + " (cn.cyratia.mew; 2.3.1-2; 74)" +
                    " MewBundledWebview"
        }

        binding.webView.addJavascriptInterface(jsBridge, "Android")
        binding.webView.webViewClient = AppWebViewClient(applicationContext)
        // type is inserted into the query without encoding, and the result is passed through
        // Service.webUrl before loading.
        val url = Service.webUrl("https://${DomainConfig.primaryDomain}/new-node?type=${type}")
        binding.webView.webChromeClient = object : WebChromeClient() {
            @TargetApi(21)
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                LogUtils.d("onShowFileChooser")
                // Shows the app's picker instead of the system chooser. Success hands the first
                // picked path back as a file Uri. Failure passes null, which tells the WebView
                // that nothing was chosen.
                PictureLauncher.launchMediaPickerWithDefaults(
                    this@NodeCreateWebViewActivity,
                    onSuccess = { pathList ->
                        val uri = Uri.fromFile(File(pathList.first()))
                        filePathCallback.onReceiveValue(arrayOf(uri))
                    },
                    onFail = {
                        filePathCallback.onReceiveValue(null)
                    }
                )
                // Returning true tells the WebView that the app owns filePathCallback and will
                // call onReceiveValue itself.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        binding.webView.loadUrl(url)

        KeyboardUtils.registerSoftInputChangedListener(this, TaggedListener(this, 0))
    }

    override fun onBackPressed() {
        // Steps back within the page history while there is any, and only then falls through to
        // the default back handling that closes the activity.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun createBinding() = ActivityNodeCreateBinding.inflate(layoutInflater)

    override fun initData() {}

    companion object Launcher {
        fun start(context: Context, type: NodeType) {
            val intent = Intent(context, NodeCreateWebViewActivity::class.java)
            // The label stored here is what the lazy type property later reads back under the same
            // key.
            intent.putExtra("type", type.label)
            context.startActivity(intent)
        }
    }

}
