/*
 * Parses an SVG stream with AndroidSVG and sizes the document to the dimensions Glide requests, so
 * later rendering scales to that target. Parse errors leave as IOException.
 */
package svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import java.io.IOException
import java.io.InputStream
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Every stream is accepted, so input that is not SVG fails later in decode instead of being
     * skipped here.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Without a viewBox, setting the document size would not scale the content. Giving a
            // 24x24 document the viewBox 0 0 24 24 lets a 96x96 request scale it four times.
            if (svg.documentViewBox == null) {
                val svgWidth = svg.documentWidth
                val svgHeight = svg.documentHeight
                svg.setDocumentViewBox(0f, 0f, svgWidth, svgHeight)
            }
            // SIZE_ORIGINAL keeps the intrinsic dimension on that axis.
            if (width != Target.SIZE_ORIGINAL) svg.setDocumentWidth(width.toFloat())
            if (height != Target.SIZE_ORIGINAL) svg.setDocumentHeight(height.toFloat())
            return SimpleResource<SVG>(svg)
        } catch (e: SVGParseException) {
            // ResourceDecoder declares only IOException, so the parse error is wrapped to signal a
            // failed load.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
