/*
 * Runnable that performs one of several queued actions on a stored target, chosen by the kind code
 * given at construction. The target is cast to the type that kind expects, so a mismatched pair
 * makes run throw ClassCastException. Kinds 0, 1, 3 and 4 release a surface, invoke a Kotlin
 * function, reload a chat fragment's messages and switch the home pager to page 1. Kinds 2, 5 and
 * 6 and any other value do nothing here.
 */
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
                // case 2: JiaoZi video player internal callback, not this app's
                break;
            case 3:

                // The adapter's list is emptied and redrawn before fetchLatestMessage(true)
                // reloads it, so stale entries are not kept.
                ObsaRixFragment fragment = (ObsaRixFragment) target;
                fragment.getChatAdapter().getData().clear();
                fragment.getChatAdapter().notifyDataSetChanged();
                fragment.fetchLatestMessage(true);
                break;
            case 4:
                // Page index 1 is selected with smooth scrolling off, so the switch happens at
                // once.
                NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
                ((FragmentNodeHomeBinding) target).vpThoughtPagers.setCurrentItem(1, false);
                break;
            case 5:
                // case 5: AppLog install-settings internal callback, not this app's
                break;
            case 6:
                // case 6: a library's chat-dispatcher internal callback, not this app's
                break;
            default:
                // default: Firebase Messaging internal callback, not this app's
        }
    }
}
