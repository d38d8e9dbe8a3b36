package settings

import androidx.activity.j_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object SettingsPreviews2 {
    /**
     * Reused as toggleLambda's content, so both previews show the same column.
     */
    val columnLambda: @Composable () -> Unit = {
        Column(
            modifier = j_2.J(Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Placeholder()
        }
    }
    val toggleLambda: @Composable () -> Unit = {
        ToggleSurface(content =  columnLambda)
    }
    val textLambda: @Composable () -> Unit = {
        Placeholder()
    }
}
