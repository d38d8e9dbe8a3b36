/*
 * Turns a decoded SVG into a Drawable. It hands the rasterizing to SvgBitmapTranscoder, then wraps
 * the resulting Bitmap in a BitmapDrawable that uses the context's resources for density.
 */
package svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import transcode.SvgBitmapTranscoder

class BitmapDrawableTranscoder(private val context: Context) : ResourceTranscoder<SVG, Drawable> {
    private val bitmapTranscoder = SvgBitmapTranscoder()

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Drawable> {
        // Both casts assume the delegate returns a SimpleResource holding a Bitmap; any other type
        // throws ClassCastException here.
        val bitmapResource = bitmapTranscoder.transcode(toTranscode, options) as SimpleResource<*>
        val bitmap = bitmapResource.get() as Bitmap

        return SimpleResource<Drawable>(BitmapDrawable(context.resources, bitmap))
    }
}
