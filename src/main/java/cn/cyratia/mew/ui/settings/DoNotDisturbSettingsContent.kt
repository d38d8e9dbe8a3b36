/*
 * Shows the do-not-disturb settings for the activity's view model, in a column padded clear of the
 * system bars.
 */
package cn.cyratia.mew.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import settings.DndContent

@Composable
fun DoNotDisturbSettingsContent(activity: DoNotDisturbSettingsActivity) {
    Column(Modifier.systemBarsPadding()) {
        DndContent(activity.viewModel)
    }
}
