package cn.cyratia.mew.app

import android.app.Application
import android.content.pm.ApplicationInfo
import android.webkit.WebView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.blankj.utilcode.util.LogUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.ss.ttuploader.TTImageUploaderTop
import com.ss.ttuploader.TTVideoUploaderTop
import com.mixpush.core.MixPushClient
import com.tencent.mmkv.MMKV

import app.di.ViewModelModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import java.util.concurrent.atomic.AtomicBoolean

import app.push.UniPushReceiver

import app.actions.startFirstLogin

import cn.cyratia.mew.core.AppConfig as CoreAppConfig
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.start
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.config.DomainConfig

/**
 * onCreate sets up dex loading, storage, dependency injection, push, messaging and startup jobs in
 * a fixed order. initAnalytics runs separately, once the policy is accepted.
 */
open class MewApplication : Application() {
    /**
     * Lets the body of initAnalytics run at most once per process.
     */
    private val policyAccepted: AtomicBoolean = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        // Registered first so foreground changes are seen from process start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifetimeObserver())
        instance = this

        // Installs secondary dex files unless the VM already loads them itself.
        MultiDex.install(this)

        // MMKV must be initialized before any MMKV instance is used.
        MMKV.initialize(this)

        // Declares the Android context module first, then the view model modules.
        startKoin {
            androidContext(this@MewApplication)
            modules(ViewModelModules.modules)
        }

        TTImageUploaderTop.setAppInfo(this, CoreAppConfig.APP_INFO)
        TTVideoUploaderTop.setAppInfo(this, CoreAppConfig.APP_INFO)

        // The receiver is set before any provider registers. Push registers in the main process
        // only, with the supported vendor platform or "mi" as the fallback.
        MixPushClient.getInstance().setPushReceiver(UniPushReceiver())
        MixPushClient.getInstance().register(this)
        // Polls on the main thread until the registration id is known.
        MixPushClient.getInstance().getRegisterId(applicationContext, PostStartupTask())

        // Must precede FirebaseMessaging.getInstance, which reads the default app. Without the
        // app's Firebase options no default app exists and no token is fetched.
        if (FirebaseApp.initializeApp(applicationContext) != null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                // On failure only a log line is written and the stored token is left unchanged.
                if (!task.isSuccessful) {
                    LogUtils.d("Fetching FCM registration token failed, " + task.exception)
                } else {
                    CoreAccess.getCore().fcmToken = task.result
                    LogUtils.d("FCM token received")
                }
            }
        }

        val core = CoreAccess.getCore()
        val repository = core.userModule.repository
        // A login job already present throws IllegalStateException, so this startup runs once.
        check(repository.loginJob == null)
        val scope = repository.scope
        val dispatcher = Dispatchers.IO
        // Kept on the repository so the check above can detect a second start.
        repository.loginJob = scope.async(dispatcher) { startFirstLogin(repository) }
        // The core start job launches on its own scope without waiting for login.
        CoroutineScope(dispatcher).launch { core.start() }
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) WebView.setWebContentsDebuggingEnabled(true)
    }

    fun initAnalytics() {
        // These two calls run on every invocation, before the once-only guard.
        LogUtils.getConfig().getGlobalTag()
        LogUtils.log(4, "", "policy accepted")
        if (!policyAccepted.compareAndSet(false, true)) return
        val context = applicationContext
        val config = InitConfig("", "")
        config.isLogEnable = false
        config.isH5BridgeEnable = true
        config.isEnablePlay = true
        // Covers the primary domain and all its subdomains.
        config.h5BridgeAllowlist = listOf(DomainConfig.primaryDomain, "*.${DomainConfig.primaryDomain}")
        config.isAutoTrackEnabled = false
        // The default instance may be initialized only once; the storage name falls back to
        // "applog_stats".
        AppLog.init(context, config)
        AppLog.setHeaderInfo("app_platform", "android")
        AppLog.setHeaderInfo("app_version", "2.3.1-2")
        AppLog.setHeaderInfo("app_environment", "test")
        GrowingIO.startWithConfiguration(this, Configuration()
            .enablePushTrack()
            .setDebugMode(false)
            .setTestMode(true)
            .setTrackWebView(true)
            .trackAllFragments()
            .setChannel("unknown")
        )
    }

    companion object {
        /**
         * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MewApplication
    }
}
