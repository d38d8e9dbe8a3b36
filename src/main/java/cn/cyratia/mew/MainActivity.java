/*
 * Starts the Capacitor bridge activity. It first hands MixPush callbacks to UniPushReceiver, then
 * registers the four native plugins that the web layer can call: push, analytics, media and album
 * saving.
 */
package cn.cyratia.mew;

import android.os.Bundle;

import cn.cyratia.mew.media.MewAlbumPlugin;
import cn.cyratia.mew.push.UniPushPlugin;
import cn.cyratia.mew.push.UniPushReceiver;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.getcapacitor.community.firebaseanalytics.FirebaseAnalytics;
import com.getcapacitor.community.media.MediaPlugin;
import com.mixpush.core.MixPushClient;

import java.util.ArrayList;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is attached before the bridge starts, so registration results later
        // requested through UniPushPlugin.register land in UniPushReceiver.
        MixPushClient mixPushClient = MixPushClient.getInstance();
        mixPushClient.setPushReceiver(new UniPushReceiver());

        // Initializes the Bridge
        this.init(savedInstanceState, new ArrayList<Class<? extends Plugin>>() {{
            add(UniPushPlugin.class);
            add(FirebaseAnalytics.class);
            add(MediaPlugin.class);
            add(MewAlbumPlugin.class);
        }});
    }
}
