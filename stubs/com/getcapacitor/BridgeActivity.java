// Stand-in for Capacitor 2.x (com.getcapacitor): an activity hosting a bridge with the given plugins.
package com.getcapacitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;

    public Bridge getBridge() {
        return bridge;
    }

    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
        bridge = new Bridge(this);
        for (Class<? extends Plugin> plugin : plugins) {
            bridge.registerPlugin(plugin);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            for (Plugin plugin : bridge.plugins) {
                plugin.handleOnDestroy();
            }
        }
    }
}
