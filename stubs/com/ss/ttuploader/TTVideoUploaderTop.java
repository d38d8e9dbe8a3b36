// Stand-in for TTUploader (com.ss.ttuploader): uploads the configured video through TTUploadEndpoint.
package com.ss.ttuploader;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public class TTVideoUploaderTop {
    private TTVideoUploaderListenerTop listener;
    private TTVideoUploaderConfigTop config;
    private volatile boolean closed;

    public static void setAppInfo(Context context, Map<String, Object> appInfo) {
        TTUploadEndpoint.appInfo = appInfo;
    }

    public void setListener(TTVideoUploaderListenerTop listener) {
        this.listener = listener;
    }

    public void setUploadConfig(TTVideoUploaderConfigTop config) {
        this.config = config;
    }

    /** Uploads on a background thread; nothing is reported after close(). */
    public void start() {
        new Thread(() -> {
            TTVideoInfoTop info = new TTVideoInfoTop();
            try {
                // Only the file path and type are read from the config here; the keys, token,
                // expiry, space, region and host name are ignored, unlike TTUploader, which
                // uploads to its own storage with them.
                info.mVideoId = TTUploadEndpoint.upload(config.mFilePathName, config.mFileType);
            } catch (IOException e) {
                report(2, info, e.toString());
                return;
            }
            info.mProgress = 100;
            report(1, info, null);
            report(0, info, null);
        }, "TTVideoUploader").start();
    }

    /** A failure's message goes to onLog before the event. */
    private synchronized void report(int type, TTVideoInfoTop info, String failure) {
        if (closed || listener == null) return;
        if (failure != null) listener.onLog(type, -1, failure);
        listener.onNotify(type, 0, info);
    }

    public synchronized void close() {
        closed = true;
    }
}
