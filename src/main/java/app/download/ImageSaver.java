/*
 * Saves a remote image into the device gallery. Glide first fetches the URL into a local File, and
 * a FileTarget receives the callbacks. On Android Q and later the bytes go through a MediaStore
 * insert under Pictures/<downloadDir>/. Older releases copy the file directly into a folder at the
 * external storage root, then run a MediaScanner on the result. Toasts report the start, success
 * or failure of the save. The folder name comes from the shared AppConfig, which is written back
 * when it is empty.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.cyratia.mew.R;
import image.cache.FileTarget;
import toast.ToastHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import config.AppConfig;
import media.MediaScanner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class ImageSaver {

    public static void saveImageToGallery(Context context, String url) {
        // Glide resolves the URL to a cached File, so onFileReady gets a local file rather than a
        // stream.
        RequestBuilder<File> task = Glide.with(context).asFile().load(url);
        task.into(new FileTarget() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_start_download));
            }

            @Override
            public void onFileReady(File file) {
                String savePath;
                String fileName;
                AppConfig conf = AppConfig.Holder.INSTANCE;
                // The default is stored back into the shared config, so later saves and other
                // readers of downloadDir also see "Download".
                if (TextUtils.isEmpty(conf.downloadDir)) {
                    conf.downloadDir = "Download";
                }
                String fileDir = conf.downloadDir;
                // The name is the current epoch millis plus the detected type: if getImageType
                // returns "png", the name becomes <millis>.png and the MIME type becomes
                // image/png.
                String time = "" + System.currentTimeMillis();
                String imageType = ImageTypeUtils.getImageType(file.getAbsolutePath());
                fileName = time + "." + imageType;
                // From Q on, scoped storage applies, so the file is written through
                // ContentResolver instead of a raw path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // scoped storage: write the image through MediaStore
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE
                            , "image/" + imageType);
                    // With the default folder this gives Pictures/Download/ relative to shared
                    // storage.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + fileDir + "/");
                    // insert may return null; os then stays null and the IOException below sends
                    // control to the failure branch.
                    Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    BufferedInputStream bis = null;
                    OutputStream os = null;
                    try {
                        bis = new BufferedInputStream(new FileInputStream(file.getAbsolutePath()));
                        if (insert != null) {
                            os = resolver.openOutputStream(insert);
                        }
                        if (os != null) {
                            // Copies in 4096-byte chunks until read returns -1 at end of file.
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = bis.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                        } else {
                            throw new IOException("No output stream for " + fileName);
                        }
                        ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_save_success,
                                Environment.DIRECTORY_PICTURES + "/" + fileDir));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the half-written MediaStore row, so a failed save leaves no
                        // empty gallery entry.
                        if (insert != null) {
                            resolver.delete(insert, null, null);
                        }
                        ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_save_failed));
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Pre-Q path: the folder sits at the external storage root, e.g.
                    // <root>/Download/, not under Pictures.
                    String baseDirAvatar = Environment.getExternalStorageDirectory() + "/" + fileDir + "/";
                    savePath = baseDirAvatar + fileName;

                    // a null or blank path means no file is prepared
                    File f = null;
                    // Stays true for a null path, an empty path, or a path made only of
                    // whitespace.
                    boolean isEmpty = true;
                    if (savePath != null) {
                        int i = 0;
                        int length = savePath.length();
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            if (!Character.isWhitespace(savePath.charAt(i))) {
                                isEmpty = false;
                                break;
                            }
                            i++;
                        }
                    }
                    if (!isEmpty) {
                        f = new File(savePath);
                    }
                    // A file already at the path must be deleted first; the parent directory is
                    // then made if missing, and an empty file is created.
                    if (f != null && (!f.exists() || f.delete())) {
                        File dir = f.getParentFile();
                        if (dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs())) {
                            try {
                                f.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    boolean isCreat;
                    // Prepares the folder and target once more before copying: an existing base
                    // path is passed to delete, and a missing one is created with its parents.
                    if (!TextUtils.isEmpty(baseDirAvatar)) {
                        File baseFile = new File(baseDirAvatar);
                        if (baseFile.exists()) {
                            baseFile.delete();
                        } else {
                            try {
                                baseFile.mkdirs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The target is deleted if present, or otherwise created empty;
                        // FileOutputStream below creates it either way.
                        File avatarFile = new File(baseDirAvatar + fileName);
                        if (avatarFile.exists()) {
                            avatarFile.delete();
                        } else {
                            try {
                                avatarFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileInputStream fis = null;
                        FileOutputStream fos = null;
                        try {

                            fis = new FileInputStream(file);
                            fos = new FileOutputStream(avatarFile);
                            FileChannel channelFrom = fis.getChannel();
                            FileChannel channelTo = fos.getChannel();
                            // transferTo copies the whole source, from position 0 for
                            // channelFrom.size() bytes, in one call.
                            channelFrom.transferTo(0, channelFrom.size(), channelTo);
                            try {
                                channelFrom.close();
                                channelTo.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Set only when both streams opened and the transfer returned without
                            // an IOException.
                            isCreat = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            isCreat = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            isCreat = false;
                        } finally {
                            try {
                                if (fis != null) {
                                    fis.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        isCreat = false;
                    }

                    // On success the path is also given to MediaScanner, so other apps can list
                    // the new file.
                    if (isCreat) {
                        ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_save_success, baseDirAvatar));
                        new MediaScanner(context, baseDirAvatar + fileName, new ScanCompleteListener());
                    } else {
                        ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_save_failed));
                    }
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed Glide load shows the same failure toast as a failed write.
                ToastHelper.Holder.INSTANCE.showToast(context, context.getString(R.string.toast_save_failed));
            }

        });
    }
}
