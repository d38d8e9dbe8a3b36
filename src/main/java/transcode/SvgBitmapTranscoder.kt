/*
 * Glide calls transcode to turn a decoded SVG resource into a bitmap resource.
 */
package transcode

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/** Draws the decoded SVG, at its document size, into a bitmap. */
class SvgBitmapTranscoder : ResourceTranscoder<SVG, Bitmap> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap> {
        val picture = toTranscode.get().renderToPicture()
        // ARGB_8888 keeps transparency; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPicture(picture)
        // SimpleResource's recycle does nothing, so the bitmap is left to garbage collection.
        return SimpleResource(bitmap)
    }
}
