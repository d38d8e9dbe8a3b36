/*
 * Bridges MixPush events to the web layer. While loaded, the plugin subscribes to the default
 * EventBus and re-emits registration results and notification clicks as "registration" and
 * "action" listener events. register only starts MixPush registration, and its outcome arrives
 * later through UniPushReceiver rather than in the call result.
 */
package cn.cyratia.mew.push;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.mixpush.core.MixPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NativePlugin
public class UniPushPlugin extends Plugin {
    @Override
    public void load() {
        // Events posted on the bus before this registration, or after the unregister on destroy,
        // are not delivered to this plugin.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void handleOnDestroy() {
        super.handleOnDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final Object event) {
        if (event instanceof UniPushRegisterEvent) {
            UniPushRegisterEvent registerEvent = (UniPushRegisterEvent) event;
            Log.v("Push", "notify");
            JSObject ret = new JSObject();
            ret.put("platform", registerEvent.platform);
            ret.put("regId", registerEvent.regId);
            this.notifyListeners("registration", ret);
        } else if (event instanceof UniPushActionEvent) {
            UniPushActionEvent actionEvent = (UniPushActionEvent) event;
            Log.v("Push", "action");
            JSObject ret = new JSObject();
            ret.put("title", actionEvent.title);
            ret.put("description", actionEvent.description);
            ret.put("platform", actionEvent.platform);
            ret.put("payload", actionEvent.payload);
            this.notifyListeners("action", ret);
        }
    }

    @PluginMethod()
    public void register(PluginCall call) {
        Log.v("Push", "register");
        MixPushClient.getInstance().register(getActivity());

        // The call resolves as soon as registration is started, and the regId follows separately
        // as a "registration" event.
        call.success();
    }
}
