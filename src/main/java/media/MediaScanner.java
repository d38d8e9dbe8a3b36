package media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to index one saved file, so it shows up in the gallery.
 */
public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    /** Handed in by the caller that saved the file. */
    public interface OnScanCompleteListener {
    }

    public final MediaScannerConnection connection;
    public final String path;
    public final OnScanCompleteListener listener;

    public MediaScanner(Context context, String path, OnScanCompleteListener listener) {
        this.path = path;
        this.listener = listener;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
