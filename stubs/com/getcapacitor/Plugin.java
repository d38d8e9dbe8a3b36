// Stand-in for Capacitor 2.x (com.getcapacitor): base class of native plugins.
package com.getcapacitor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Plugin {
    protected Bridge bridge;
    protected PluginCall savedCall;
    /** Last data sent to the web side for each event name. */
    public final Map<String, JSObject> notified = new HashMap<>();

    public void load() {
    }

    /** Called when the hosting activity is destroyed. */
    protected void handleOnDestroy() {
    }

    public AppCompatActivity getActivity() {
        return bridge.getActivity();
    }

    public Context getContext() {
        return bridge.getContext();
    }

    protected void notifyListeners(String eventName, JSObject data) {
        notified.put(eventName, data);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void saveCall(PluginCall call) {
        savedCall = call;
    }

    public PluginCall getSavedCall() {
        return savedCall;
    }

    /** Called with the result of a permission request made with one of the plugin's request codes. */
    protected void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void pluginRequestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
    }
}
