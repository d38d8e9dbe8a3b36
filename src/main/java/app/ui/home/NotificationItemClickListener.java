/*
 * Forwards a click on a notification row to a callback stored on NotificationAdapter, passing the
 * row's NotificationItem. Mode 0 uses the avatar callback, and any other mode uses the content
 * callback.
 */
package app.ui.home;

import android.view.View;

import checks.NullChecks;
import cn.cyratia.mew.ui.home.NotificationAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.jvm.functions.Function1;

public final class NotificationItemClickListener implements View.OnClickListener {
    public final int mode;
    public final NotificationAdapter adapter;
    public final NotificationItem item;

    public NotificationItemClickListener(NotificationAdapter adapter, NotificationItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NotificationAdapter adapter = this.adapter;
                NotificationItem notificationItem = this.item;
                // The click reaches VdsAgent before the callback lookup, so it is reported even
                // when no callback is set.
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(adapter, "this$0");
                NullChecks.checkParameterNotNull(notificationItem, "$item");
                // The callback is fetched at click time, not when the listener is built, so a
                // callback set on the adapter later still applies; a null callback makes the click
                // a no-op.
                Function1 callback = adapter.getOnAvatarClick();
                if (callback != null) {
                    callback.invoke(notificationItem);
                }
                return;
            }
            default: {
                NotificationAdapter adapter = this.adapter;
                NotificationItem notificationItem = this.item;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(adapter, "this$0");
                NullChecks.checkParameterNotNull(notificationItem, "$item");
                Function1 callback = adapter.getOnContentClick();
                if (callback != null) {
                    callback.invoke(notificationItem);
                }
                return;
            }
        }
    }
}
