// Stand-in for Capacitor 2.x (com.getcapacitor): an activity hosting a bridge with the given plugins.
package com.getcapacitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;

    public Bridge getBridge() {
        return bridge;
    }

    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
        // Only the bridge and its plugins are made; Capacitor's init also sets the bridge layout
        // and loads its web view.
        bridge = new Bridge(this);
        for (Class<? extends Plugin> plugin : plugins) {
            bridge.registerPlugin(plugin);
        }
    }

    /** Hands a permission result to each plugin that declares its request code. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bridge == null) return;
        for (Plugin plugin : bridge.plugins) {
            NativePlugin annotation = plugin.getClass().getAnnotation(NativePlugin.class);
            if (annotation != null && Arrays.stream(annotation.requestCodes()).anyMatch(code -> code == requestCode)) {
                plugin.handleRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
