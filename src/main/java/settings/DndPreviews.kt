/*
 * Holds composable lambdas for previews: two render an HourMinute through its toString, and one
 * renders DndContent backed by a freshly created DndViewModel.
 */
package settings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.models.HourMinute
import cn.cyratia.mew.ui.settings.DndViewModel

internal object DndPreviews {
    val hourMinuteItemLambda: @Composable (HourMinute) -> Unit = { hm ->Text(hm.toString()) }
    val hourMinuteLabelLambda: @Composable (HourMinute) -> Unit = { hm ->Text(hm.toString()) }
    val dndPreviewLambda = @Composable {
        DndContent(DndViewModel())
    }
}
