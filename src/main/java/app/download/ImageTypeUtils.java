package app.download;

import android.graphics.BitmapFactory;

/**
 * Finds an image file's type from its content, for the saved file's extension and MIME type.
 */
public final class ImageTypeUtils {

    /**
     * Returns the subtype of the decoded MIME type, e.g. "png" for image/png, or "jpeg" when the
     * file can't be decoded as an image.
     */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (mimeType == null || !mimeType.startsWith("image/")) {
            return "jpeg";
        }
        return mimeType.substring("image/".length());
    }
}
