// Stand-in for TTUploader (com.ss.ttuploader): state of a video upload, passed to the listener.
package com.ss.ttuploader;

public class TTVideoInfoTop {
    /** Percent done. */
    public int mProgress;
    /** Key the server stored the video under. */
    public String mVideoId;
}
