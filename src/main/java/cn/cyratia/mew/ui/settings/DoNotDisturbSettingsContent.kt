package cn.cyratia.mew.ui.settings

import androidx.activity.j_2
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import settings.DndContent

@Composable
fun DoNotDisturbSettingsContent(activity: DoNotDisturbSettingsActivity) {
    Column(j_2.J(Modifier)) {
        // Throws ClassCastException if the activity's view model value is not a DndViewModel.
        DndContent(activity.viewModel.value as DndViewModel)
    }
}
