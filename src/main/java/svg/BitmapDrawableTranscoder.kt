package svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import p9.g_2
import transcode.BitmapTranscoder

class BitmapDrawableTranscoder(private val context: Context) : ResourceTranscoder<g_2, Drawable> {
    private val bitmapTranscoder = BitmapTranscoder()

    override fun transcode(toTranscode: Resource<g_2>, options: Options): Resource<Drawable> {
        val bitmapResource = bitmapTranscoder.transcode(toTranscode, options) as SimpleResource<*>
        val bitmap = bitmapResource.get() as Bitmap

        return SimpleResource<Drawable>(BitmapDrawable(context.resources, bitmap))
    }
}
