// Stand-in for TTUploader (com.ss.ttuploader): video upload events.
package com.ss.ttuploader;

public interface TTVideoUploaderListenerTop {
    /** type: 1 progress, 0 done, 2 failed. */
    void onNotify(int type, long value, TTVideoInfoTop info);

    void onLog(int type, int code, String message);
}
