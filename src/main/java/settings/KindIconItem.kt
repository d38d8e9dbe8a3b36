package settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.profile.ProfileText

/**
 * Exactly one kind, the one equal to readState(state), renders as SELECTED; others render as
 * UNSELECTED.
 */
private class KindIconItem(private val context: Context, private val state: MutableState<Visibility2>) {
    @Composable
    operator fun invoke(kind: Visibility2) {
        ProfileText(
                text = kind.label(context),
                type = if (readState(state) == kind) {
                    ProfileText.SELECTED
                } else {
                    ProfileText.UNSELECTED
                },
        )
    }
}
