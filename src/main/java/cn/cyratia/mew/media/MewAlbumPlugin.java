/*
 * Downloads an image from a URL given by the web layer, writes it into a "Mew" folder under the
 * device's media storage, and asks the media scanner to index it. save checks for storage write
 * permission. When the permission is missing, the call is saved and a permission request with code
 * 1986 is made, and handleRequestPermissionsResult resumes the call. The resumed path and the
 * direct path both end in _saveMedia, which resolves the call with the written file path or
 * rejects it.
 */
package cn.cyratia.mew.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

/**
 * The code listed here is the same one passed to pluginRequestPermission, so the permission result
 * is routed back to this plugin's handler.
 */
@NativePlugin(requestCodes = {1986})
public class MewAlbumPlugin extends Plugin {

  private static final String DEBUG_LOG = "DEBUG LOG";
  private static final String ENV_LOG = "ENV LOG";
  private static final String ENV_LOG_DIR = "ALBUM DIR";
  private static final String BUILD_VERSION = "SDK BUILD VERSION";
  private static final String MEW_FOLDER = "Mew";

  @PluginMethod()
  public void save(PluginCall call) {
    Log.d(DEBUG_LOG, "SAVE PHOTO TO ALBUM");
    if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
      Log.d(DEBUG_LOG, "HAS PERMISSION");
      _saveMedia(call, "PICTURES");
    } else {
      Log.d(DEBUG_LOG, "NOT ALLOWED");
      saveCall(call);
      pluginRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1986);
      Log.d(DEBUG_LOG, "___SAVE PHOTO TO ALBUM AFTER PERMISSION REQUEST");
      // The saved call is answered once the permission result arrives.
      return;
    }
    Log.v("Album", "save");

    call.success();
  }

  @Override
  protected void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    // This is null when save never deferred a call, and then there is nothing to answer.
    PluginCall savedCall = getSavedCall();
    if (savedCall == null) {
      return;
    }
    if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
      _saveMedia(savedCall, "PICTURES");
    } else {
      savedCall.reject("Permission denied");
    }
  }

  // Any value other than "MOVIES" maps to the Pictures directory, and both callers pass
  // "PICTURES".
  private void _saveMedia(PluginCall call, String directoryName) {
    if (directoryName == "MOVIES")
      directoryName = Environment.DIRECTORY_MOVIES;
    else
      directoryName = Environment.DIRECTORY_PICTURES;

    Log.d(DEBUG_LOG, "___SAVE MEDIA TO ALBUM");
    String URL = call.getString("url");

    if (URL == null) {
      call.reject(("URL is required"));
      return;
    }
    //Check if SDK is 29 or newer
    Log.d(BUILD_VERSION, String.valueOf(Build.VERSION.SDK_INT));
    // On API 29 and newer the file goes into the app's first external media directory rather than
    // a shared public folder, so directoryName only matters below 29.
    String external = Build.VERSION.SDK_INT >= 29 ? getContext().getExternalMediaDirs()[0].getAbsolutePath() : Environment.getExternalStoragePublicDirectory(directoryName).getAbsolutePath();

    File exportDir = new File(external, MEW_FOLDER);
    Log.d(ENV_LOG + " - " + ENV_LOG_DIR, String.valueOf(exportDir));

    OkHttpClient httpClient = new OkHttpClient();

    Request request = new Request.Builder().url(URL).build();
    try (Response response = httpClient.newCall(request).execute()) {
      InputStream input = response.body().byteStream();
      if (!response.isSuccessful()) {
        call.reject("HTTP " + response.code());
        return;
      }
      // The extension comes from the Content-Type subtype. For example, "image/png" splits into
      // ["image", "png"] and gives ".png", while a missing header splits into one part and leaves
      // no extension.
      String[] parts = response.header("Content-Type", "").split("/");
      String extension = "";
      if (parts.length > 1) {
        extension = "." + parts[1];
      }

      // The name is built from local time down to milliseconds, giving IMG_<timestamp><extension>.
      String photoFileName = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());

      if (!exportDir.exists()) {
        // mkdir creates only the last folder level, so the media directory above it must already
        // exist. A failure falls into the catch below and rejects the call.
        boolean isCreated = exportDir.mkdir();
        if (!isCreated) {
          throw new IOException("Destination folder does not exist and cannot be created.");
        }
      }

      File photoFile = new File(exportDir, "IMG_" + photoFileName + extension);
      try (FileOutputStream output = new FileOutputStream(photoFile)) {
        IOUtils.copy(input, output);
      }
      // The broadcast makes gallery apps notice the new file without waiting for a full rescan.
      scanPhoto(photoFile);

      JSObject ret = new JSObject();
      ret.put("filePath", photoFile.toString());
      call.resolve(ret);

    } catch (IOException e) {
      // Network, folder and write failures all end here, and each rejects the call with the
      // exception attached.
      call.reject("RuntimeException occurred", e);
      return;
    }
  }


  private void scanPhoto(File imageFile) {
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(imageFile);
    mediaScanIntent.setData(contentUri);
    this.bridge.getActivity().sendBroadcast(mediaScanIntent);
  }

}
