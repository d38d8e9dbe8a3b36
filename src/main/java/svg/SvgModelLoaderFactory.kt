/*
 * Lets Glide treat a String model containing "<svg" as inline markup. The loader uses the markup
 * itself as the cache key and streams it through SvgDataFetcher.
 */
package svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey as SvgKey
import java.io.InputStream

class SvgModelLoaderFactory : ModelLoaderFactory<String, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        // The loader holds no state, so a fresh one per build is enough; multiFactory is not used.
        return SvgModelLoader()
    }

    override fun teardown() {}

    class SvgModelLoader : ModelLoader<String, InputStream> {
        override fun handles(model: String): Boolean {
            // Only inline SVG markup is handled here
            return model.contains("<svg")
        }

        override fun buildLoadData(
            model: String,
            width: Int,
            height: Int,
            options: Options
        ): ModelLoader.LoadData<InputStream> {
            // ObjectKey compares by equals, so identical markup strings share one source key;
            // width and height are not part of it.
            return ModelLoader.LoadData(
                SvgKey(model),
                SvgDataFetcher(model)
            )
        }
    }
}
