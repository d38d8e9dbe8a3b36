/*
 * Relays download progress for a URL to the preview activity as messages sent through its b: what
 * 1 with the url when complete, what 2 with url and percent otherwise.
 */
package app.preview;

import android.os.Bundle;
import android.os.Message;

import cc.shinichi.library.view.ImagePreviewActivity;

import network.ProgressListener;

public final class ImageProgressListener implements ProgressListener {

    public final ImagePreviewActivity activity;

    @Override
    public final void onProgress(String url, boolean isComplete, int percent) {
        // Completion is sent even when the percent matches x, and it leaves x unchanged.
        if (isComplete) {
            Message message = activity.b.obtainMessage();
            Bundle data = new Bundle();
            data.putString("url", url);
            message.what = 1;
            message.obj = data;
            activity.b.sendMessage(message);
        } else {
            // The last reported progress is kept on the activity.
            if (percent == activity.x) return;
            activity.x = percent;
            Message message = activity.b.obtainMessage();
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putInt("progress", percent);
            message.what = 2;
            message.obj = data;
            activity.b.sendMessage(message);
        }
    }

    public ImageProgressListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }
}
