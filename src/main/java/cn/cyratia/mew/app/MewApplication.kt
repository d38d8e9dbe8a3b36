package cn.cyratia.mew.app

import android.app.ActivityManager
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.blankj.utilcode.util.b_2
import com.google.firebase.messaging.FirebaseMessaging
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.ss.ttuploader.TTImageUploaderTop
import com.ss.ttuploader.TTVideoUploaderTop
import com.tencent.mmkv.MMKV

import applog.AppLogConfig
import applog.AppLogger

import applogconfig.Endpoints

import app.device.IdUtils

import app.di.ViewModelModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import firebaseinit.AppInstance

import java.util.concurrent.atomic.AtomicBoolean

import mixpush.PushClient
import mixpush.PushProvider
import mixpush.RegisterCheckRunnable
import mixpush.RegisterType

import push.PushEventHandler

import runnables.IndexedRunnable

import tasks.TaskSource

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
class MewApplication : Application() {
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

        // The event handler is set before any provider registers.
        PushClient.getInstance().handler.eventHandler = PushEventHandler()
        val pushClient = PushClient.getInstance()
        val notification = RegisterType.notification
        val myPid = android.os.Process.myPid()
        var processName = ""
        // Finds this process's name by pid. It stays empty if no running process matches.
        for (info in (getSystemService("activity") as ActivityManager).runningAppProcesses) {
            if (info.pid == myPid) {
                processName = info.processName
            }
        }
        // Push setup runs only in the process whose name equals the package name. Other processes
        // only log.
        if (packageName != processName) {
            pushClient.handler.logger.info("MixPush", "\u53ea\u5141\u8bb8\u5728\u4e3b\u8fdb\u7a0b\u521d\u59cb\u5316")
        } else {
            pushClient.addProvider("com.mixpush.mi.MiPushProvider")
            pushClient.addProvider("com.mixpush.meizu.MeizuPushProvider")
            pushClient.addProvider("com.mixpush.huawei.HuaweiPushProvider")
            pushClient.addProvider("com.mixpush.oppo.OppoPushProvider")
            pushClient.addProvider("com.mixpush.vivo.VivoPushProvider")
            // Last supported non-"mi" provider wins; "mi" is the fallback.
            var supported: PushProvider? = null
            // Iteration order of the providers map decides which supported provider ends up last.
            for (platform in pushClient.providers.keys) {
                if (platform != "mi") {
                    val provider = pushClient.providers[platform]
                    if (provider != null && provider.isSupport(this)) {
                        supported = provider
                    }
                }
            }
            val miProvider = pushClient.providers["mi"]
            // Without the "mi" provider nothing registers, even when another provider is
            // supported.
            if (miProvider == null) {
                pushClient.handler.logger.error("MixPush", "no support push sdk", Exception("no support push sdk"))
            } else if (supported == null) {
                pushClient.handler.logger.info("MixPush", "register all ${miProvider.getPlatformName()}")
                if ("mi".equals(null)) {
                    miProvider.register(this, RegisterType.all)
                    pushClient.passThroughProvider = miProvider
                } else {
                    miProvider.register(this, notification)
                }
                // The "mi" provider is the notification provider only when no other provider is
                // supported.
                pushClient.notificationProvider = miProvider
            } else {
                pushClient.handler.logger.info("MixPush", "register notification ${supported.getPlatformName()}")
                supported.register(this, notification)
                pushClient.notificationProvider = supported
            }
        }
        val registerClient = PushClient.getInstance()
        val startupTask = PostStartupTask()
        val context = applicationContext
        val handler = Handler(Looper.getMainLooper())
        val currentTimeMillis = System.currentTimeMillis()
        // Runs on the main thread and receives the start time and its own handler.
        handler.post(RegisterCheckRunnable(registerClient, currentTimeMillis, startupTask, handler, context))

        // Must precede FirebaseMessaging.getInstance, which reads the default app.
        AppInstance.initialize(applicationContext)
        val messaging = synchronized(FirebaseMessaging::class.java) {
            FirebaseMessaging.getInstance(AppInstance.getDefault())
        }
        val tokenProvider = messaging.b
        // Uses the token provider's task when one exists. Otherwise the fetch runs on messaging's
        // executor and completes the TaskSource's task.
        val tokenTask = if (tokenProvider != null) {
            tokenProvider.tokenTask()
        } else {
            val source = TaskSource<Any>()
            messaging.h.execute(IndexedRunnable(messaging, source, 8))
            source.task
        }
        tokenTask.poll()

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
        WebView.setWebContentsDebuggingEnabled(true)
    }

    fun initAnalytics() {
        // These two calls run on every invocation, before the once-only guard.
        b_2.d.a()
        b_2.f(4, "", "policy accepted")
        if (!policyAccepted.compareAndSet(false, true)) return
        val context = applicationContext
        val config = AppLogConfig()
        config.endpoints = Endpoints.DEFAULT
        config.debugEnabled = false
        config.eventEnabled = true
        config.trackSessions = true
        // Covers the primary domain and all its subdomains.
        config.ssids = setOf(DomainConfig.primaryDomain, "*.${DomainConfig.primaryDomain}")
        config.autoTrackEnabled = false
        // The default logger may be initialized only once.
        synchronized(AppLogger::class.java) {
            // Init happens only when warnIf returns false for the current initialized flag.
            if (!IdUtils.warnIf(
                    AppLogger.initialized,
                    "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`."
                )
            ) {
                AppLogger.initialized = true
                // The storage name falls back to "applog_stats" only when none was set.
                if (TextUtils.isEmpty(config.storageName) && !TextUtils.isEmpty("applog_stats")) {
                    config.storageName = "applog_stats"
                }
                AppLogger.instance.init(context, config)
            }
        }
        // Headers are set outside the lock, after the init attempt.
        AppLogger.setHeaderInfo("app_platform", "android")
        AppLogger.setHeaderInfo("app_version", "2.3.1-2")
        AppLogger.setHeaderInfo("app_environment", "test")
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
