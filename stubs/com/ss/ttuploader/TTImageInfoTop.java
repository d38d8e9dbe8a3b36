// Stand-in for TTUploader (com.ss.ttuploader): state of an image upload, passed to the listener.
package com.ss.ttuploader;

public class TTImageInfoTop {
    /** Percent of the files done. */
    public int mProgress;
    public int mFileIndex;
    /** Key the server stored the file under. */
    public String mStoreUri;
    public String mMediaInfo;
    /** 0, or the error's code (-1 when there is no HTTP code). */
    public long mErrcode;
}
