// Stand-in for the Capacitor community plugin MediaPlugin (com.getcapacitor.community.media): registered by the host, has no native calls here.
package com.getcapacitor.community.media;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;

@NativePlugin
public class MediaPlugin extends Plugin {
}
