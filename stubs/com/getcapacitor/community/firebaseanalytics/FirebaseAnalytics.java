// Stand-in for the Capacitor community plugin FirebaseAnalytics (com.getcapacitor.community.firebaseanalytics): registered by the host, has no native calls here.
package com.getcapacitor.community.firebaseanalytics;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;

@NativePlugin
public class FirebaseAnalytics extends Plugin {
}
