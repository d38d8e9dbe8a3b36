// Stand-in for the GrowingIO 2.x SDK (com.growingio.android.sdk): keeps the settings it is given.
package com.growingio.android.sdk.collection;

public class Configuration {
    public boolean pushTrack;
    public boolean debugMode;
    public boolean testMode;
    public boolean trackWebView;
    public boolean trackAllFragments;
    public String channel;

    public Configuration enablePushTrack() {
        pushTrack = true;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public Configuration setTrackWebView(boolean trackWebView) {
        this.trackWebView = trackWebView;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
