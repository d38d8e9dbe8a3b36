package settings

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter

// Paints the image loaded from imageModel, cropped to fill the element.
internal fun Modifier.imageBackground(imageModel: Any?): Modifier = composed {
  val context = LocalContext.current
  // Keyed on imageModel, so the request is rebuilt only when the model changes, not on every
  // recomposition.
  val request = remember(imageModel) {
    val builder = z7.g_2.a_2(context)
    builder.c = imageModel
    builder.r = false
    builder.c(100)
    builder.b()
  }
  val imagePainter = rememberAsyncImagePainter(request)
  paint(
    painter = imagePainter,
    contentScale = ContentScale.Crop
  )
}
