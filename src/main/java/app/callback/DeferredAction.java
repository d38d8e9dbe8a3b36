package app.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Surface;

import cn.jzvd.JZMediaSystem;
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;

import com.google.firebase.messaging.FirebaseMessaging;

import conversation.ChatViewModel2;
import delegation.NotificationDelegate;
import tasks.CompletionSource;
import tasks.TokenRegistrar;
import app.device.InstallSettings;

/**
 * Runs one deferred step chosen by kind. Target must be of the type that kind casts to.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;


    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.kind;
        switch (type) {
            case 0:

                ((Surface) target).release();
               break;
            case 1:
                ((kotlin.jvm.functions.Function0) target).invoke();
                break;
            case 2:

                JZMediaSystem.f((JZMediaSystem) target);
                break;
            case 3:

                ObsaRixFragment fragment = (ObsaRixFragment) target;
                // Clearing and notifying first keeps the adapter consistent with its emptied list
                // while the fetch runs.
                fragment.getChatAdapter().items.clear();
                fragment.getChatAdapter().notifyDataSetChanged();
                fragment.fetchLatestMessage(true);
                break;
            case 4:
                NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
                ((FragmentNodeHomeBinding) target).vpThoughtPagers.setCurrentItem(1, false);
                break;
            case 5:

                Context context = (Context) target;
                ((SharedPreferences) InstallSettings.prefsFactory.get(context)).edit().putBoolean("_install_started_v2", true).apply();
                break;
            case 6:

                ChatViewModel2 chatViewModel2 = (ChatViewModel2) target;
                chatViewModel2.dispatcher.dispatch(new CallbackDispatcher2(chatViewModel2, 20));
                break;
            default:

                FirebaseMessaging messaging = (FirebaseMessaging) target;
                Context messagingContext = messaging.d;
                Context applicationContext = messagingContext.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = messagingContext;
                }
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences proxyNotiInitializePrefs = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);

                // Skipped once these prefs record proxy_notification_initialized as true.
                if (!proxyNotiInitializePrefs.getBoolean("proxy_notification_initialized", false)) {

                    boolean delegationEnabled;
                    // Delegation defaults to true unless the manifest meta-data key is present. A
                    // missing package manager, missing meta-data or unknown package also yields
                    // true.
                    try {
                        Context appContext = messagingContext.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {

                            ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {

                                delegationEnabled = appInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");

                            } else {

                                delegationEnabled = true;
                            }
                        } else {

                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {

                        delegationEnabled = true;
                    }

                    // Delegation is only set up on API 29 and above.
                    boolean atLeastQ = Build.VERSION.SDK_INT >= 29;
                    // Below API 29, register(null) is called instead of initializing delegation,
                    // and delegationEnabled is ignored.
                    if (!atLeastQ) {
                        TokenRegistrar.register(null);
                    } else {

                        // A fresh completion source is passed in; its result is not read here.
                        CompletionSource source = new CompletionSource<>();
                        NotificationDelegate.initialize(messagingContext, delegationEnabled, source);
                    }
                }
        }
    }
}
