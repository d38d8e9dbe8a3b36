// Stand-in for TTUploader (com.ss.ttuploader): settings of an image upload.
package com.ss.ttuploader;

public class TTImageUploaderConfig {
    public String mSecretAccessKey;
    public String mAccessKeyId;
    public String mSessionToken;
    public String mExpiredTime;
    public String[] mFilePathNames;
    public int mFileCount;
    public String mSpace;
    public String mRegion;
    public String mFileType;
    public String mImageHostName;
    public int mSocketNum;
    public int mFileRetryCount;
}
