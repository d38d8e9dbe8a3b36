/*
 * Builds a PictureSelector gallery request and turns its result into plain paths.
 * launchMediaPickerWithDefaults sets the media type, selection mode and count. It plugs in
 * GlideEngine for the images the picker draws and bridges the two result callbacks to onSuccess
 * and onFail. The defaults pick a single image.
 */
package app.picture

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Opens PictureSelector's gallery. onSuccess receives the file paths of the picked media;
 * onFail runs when the picker is cancelled.
 */
object PictureLauncher {
    @JvmStatic
    fun launchMediaPickerWithDefaults(
        activity: Activity,
        selectionMode: Int = PictureConfig.SINGLE,
        chooseMode: Int = PictureMimeType.ofImage(),
        maxSelectNum: Int = 1,
        onSuccess: (List<String>) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        PictureSelector.create(activity)
            .openGallery(chooseMode)
            .imageEngine(GlideEngine)
            .selectionMode(selectionMode)
            .maxSelectNum(maxSelectNum)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    // realPath is used when it is set, otherwise path; the list holds one entry
                    // per picked item, in the picker's order.
                    onSuccess(result.map { it.realPath ?: it.path })
                }

                override fun onCancel() {
                    // With no onFail, a cancel does nothing.
                    onFail?.invoke()
                }
            })
    }

    /** The picker's thumbnails and previews are loaded by Glide. */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            longImageView: SubsamplingScaleImageView?,
            callback: OnImageCompleteCallback?
        ) {
            // Loads exactly as the three-argument form does, into imageView only.
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            // centerCrop fills the view and crops the overflow for folder covers and grid cells,
            // while the plain loads keep Glide's default fit.
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }
}
