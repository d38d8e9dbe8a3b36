package svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import java.io.IOException
import java.io.InputStream
import p9.g_2
import p9.i_2

class SvgDecoder : ResourceDecoder<InputStream, g_2> {
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<g_2> {
        try {
            val svg = g_2.g(source)
            if (svg.c() == null) {
                val svgWidth = svg.d()
                val svgHeight = svg.b()
                (svg.a ?: throw IllegalArgumentException("SVG document is empty")).p =
                    g_2.a_2(0f, 0f, svgWidth, svgHeight)
            }
            (svg.a ?: throw IllegalArgumentException("SVG document is empty")).let {
                it.s =
                    g_2.n_2(width.toFloat())
                it.t =
                    g_2.n_2(height.toFloat())
            }
            return SimpleResource<g_2>(svg)
        } catch (e: i_2) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
