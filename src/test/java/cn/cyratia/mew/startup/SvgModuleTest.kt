/*
 * Loads an inline 20 by 10 SVG string through Glide at that target size and checks that a bitmap
 * drawable of the same size comes back with red pixels.
 */
package cn.cyratia.mew.startup

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Glide's SVG module is registered, so inline SVG markup loads as a drawable. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SvgModuleTest : AppTestSupport() {
    @Test
    fun inlineSvgMarkupLoadsThroughGlide() {
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="20" height="10"><rect width="20" height="10" fill="#ff0000"/></svg>"""
        val drawable: Drawable = await { Glide.with(app).load(svg).submit(20, 10).get() }
        val bitmap = (drawable as BitmapDrawable).bitmap
        assertEquals(20, bitmap.width)
        assertEquals(10, bitmap.height)
        // NATIVE graphics mode makes real pixels get drawn, so getPixel reads the rendered colour;
        // (10, 5) lies inside the rect, which fills the whole image.
        assertEquals(Color.RED, bitmap.getPixel(10, 5))
    }
}
