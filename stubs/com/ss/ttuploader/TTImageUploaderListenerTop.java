// Stand-in for TTUploader (com.ss.ttuploader): image upload events.
package com.ss.ttuploader;

public interface TTImageUploaderListenerTop {
    /** type: 1 progress, 3 one file done, 4 failed, 0 all done; index is the file's index. */
    void onNotify(int type, long index, TTImageInfoTop info);
}
