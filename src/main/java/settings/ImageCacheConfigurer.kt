/*
 * Image request setup that gives each builder a 100 ms crossfade.
 */
package settings

import coil.request.ImageRequest

object ImageCacheConfigurer : Function1<ImageRequest.Builder, Unit> {
  override operator fun invoke(builder: ImageRequest.Builder) {
    builder.crossfade(100)
  }
}
