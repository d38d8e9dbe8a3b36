/*
 * Receives MixPush callbacks and copies their data into plain event objects posted on the default
 * EventBus, where UniPushPlugin forwards them to the web layer.
 */
package cn.cyratia.mew.push;

import android.content.Context;
import android.util.Log;

import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import org.greenrobot.eventbus.EventBus;

public class UniPushReceiver extends MixPushReceiver {
    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
        Log.v("Push", platform.toString());
        UniPushRegisterEvent event = new UniPushRegisterEvent();
        // Only the platform name and registration id are copied, and the platform object itself is
        // not passed on.
        event.platform = platform.getPlatformName();
        event.regId = platform.getRegId();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MixPushMessage message) {
        // The app is brought up before the event is posted. The event reaches UniPushPlugin only
        // if that plugin is registered on the bus at posting time.
        MixPushClient.getInstance().openApp(context);
        Log.v("Push", "click notification, title: " + message.getTitle());
        UniPushActionEvent event = new UniPushActionEvent();
        event.title = message.getTitle();
        event.description = message.getDescription();
        event.payload = message.getPayload();
        event.platform = message.getPlatform();
        EventBus.getDefault().post(event);
    }
}
