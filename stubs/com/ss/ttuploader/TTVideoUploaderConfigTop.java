// Stand-in for TTUploader (com.ss.ttuploader): settings of a video upload.
package com.ss.ttuploader;

public class TTVideoUploaderConfigTop {
    public String mSecretAccessKey;
    public String mAccessKeyId;
    public String mSessionToken;
    public String mExpiredTime;
    public String mFilePathName;
    public String mSpace;
    public String mRegion;
    public String mFileType;
    public String mVideoHostName;
}
