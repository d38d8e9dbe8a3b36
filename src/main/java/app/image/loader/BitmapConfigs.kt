package app.image.loader

import android.graphics.Bitmap
import android.os.Build

object BitmapConfigs {
    /** A HARDWARE config can't be drawn into, so it resolves to ARGB_8888; any other config is kept. */
    fun resolve(config: Bitmap.Config?): Bitmap.Config {
        return if (config == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config
    }
}
