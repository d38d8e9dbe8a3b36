// Stand-in for TTUploader (com.ss.ttuploader): uploads the configured images one by one through TTUploadEndpoint.
package com.ss.ttuploader;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class TTImageUploaderTop {
    private TTImageUploaderListenerTop listener;
    private TTImageUploaderConfig config;
    private volatile boolean closed;

    public static void setAppInfo(Context context, Map<String, Object> appInfo) {
        TTUploadEndpoint.appInfo = appInfo;
    }

    public void setListener(TTImageUploaderListenerTop listener) {
        this.listener = listener;
    }

    public void setUploadConfig(TTImageUploaderConfig config) {
        this.config = config;
    }

    /** Uploads on a background thread; nothing is reported after close(). */
    public void start() {
        // Each file is tried once, in turn, and the first failure ends the run; mFileRetryCount
        // and mSocketNum are never read.
        new Thread(() -> {
            int count = config.mFileCount;
            for (int i = 0; i < count; i++) {
                TTImageInfoTop info = new TTImageInfoTop();
                info.mFileIndex = i;
                try {
                    info.mStoreUri = TTUploadEndpoint.upload(config.mFilePathNames[i], config.mFileType);
                } catch (IOException e) {
                    Log.w("TTImageUploaderTop", e);
                    info.mErrcode = -1;
                    info.mProgress = i * 100 / count;
                    report(4, i, info);
                    return;
                }
                info.mProgress = (i + 1) * 100 / count;
                report(1, i, info);
                report(3, i, info);
            }
            TTImageInfoTop done = new TTImageInfoTop();
            done.mProgress = 100;
            report(0, count, done);
        }, "TTImageUploader").start();
    }

    private synchronized void report(int type, long index, TTImageInfoTop info) {
        if (!closed && listener != null) listener.onNotify(type, index, info);
    }

    public synchronized void close() {
        closed = true;
    }
}
