// Stand-in for BigImageViewPager (cc.shinichi.library): the preview builder; start() opens ImagePreviewActivity with the settings as extras.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private String folderName = "";
    private boolean showDownButton;
    private boolean showCloseButton;
    private boolean enableDragClose;
    private boolean enableUpDragClose;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        this.enableUpDragClose = enableUpDragClose;
        return this;
    }

    public void start() {
        // No checks run first: the library's start throws when no context or images were set or
        // the index is out of range, while this stub starts the screen anyway.
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(imageList))
                .putExtra("index", index)
                .putExtra("folderName", folderName)
                .putExtra("showDownButton", showDownButton)
                .putExtra("showCloseButton", showCloseButton)
                .putExtra("enableDragClose", enableDragClose)
                .putExtra("enableUpDragClose", enableUpDragClose);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
