/*
 * Builds a Coil image request from the given model inside a composed modifier, so the request and
 * its painter are kept per use site in the composition.
 */
package settings

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberImagePainter
import coil.request.ImageRequest

// Paints the image loaded from imageModel, cropped to fill the element.
internal fun Modifier.imageBackground(imageModel: Any?): Modifier = composed {
  val context = LocalContext.current
  // The request is rebuilt only when imageModel changes, so a recomposition with the same model
  // reuses it and its painter.
  val request = remember(imageModel) {
    val builder = ImageRequest.Builder(context)
    builder.data(imageModel)
    builder.allowHardware(false)
    builder.crossfade(100)
    builder.build()
  }
  val imagePainter = rememberImagePainter(request)
  paint(
    painter = imagePainter,
    contentScale = ContentScale.Crop
  )
}
