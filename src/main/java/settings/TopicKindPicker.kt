package settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import profile.KindOption

class TopicKindPicker(
    val context: Context,
    val kindState: MutableState<ChatStyle>
) : @Composable (ChatStyle) -> Unit {
    @Composable
    override fun invoke(kind: ChatStyle) {
        KindOption(
            text = kind.label(context),
            icon = if (kindState.value == kind) {
                KindOption.selectedIcon
            } else {
                KindOption.unselectedIcon
            }
        )
    }
}
