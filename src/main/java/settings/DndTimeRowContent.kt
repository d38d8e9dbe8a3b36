package settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import cn.cyratia.mew.core.models.HourMinute
import cn.cyratia.mew.ui.settings.DndViewModel

import app.profile.TimePickerField

/**
 * The start and end pickers report changes through separate view-model handlers.
 */
@Composable
fun SettingsScope.DndTimeRowContent(
    scope: g0.m_2,
    startTime: State<HourMinute>,
    enabled: State<Boolean>,
    viewModel: DndViewModel,
    endTime: State<HourMinute>
) {
    // 开始时间
    TimePickerField(
        value = startTime.value,
        onValueChange = DndStartTimeChanged(viewModel),
        labelContent = DndPreviews.hourMinuteItemLambda,
        modifier = scope.a(Modifier, true),
        enabled = DndSettings.isChecked(enabled),
    )

    // Fixed 18 gap between the start and end pickers.
    Spacer(g0.e1_2.p(Modifier, 18f))

    // Both pickers read the same enabled state, so they are editable or locked together.
    TimePickerField(
        // 结束时间
        value = endTime.value,
        onValueChange = DndEndTimeChanged(viewModel),
        labelContent = DndPreviews.hourMinuteLabelLambda,
        modifier = scope.a(Modifier, true),
        enabled = DndSettings.isChecked(enabled)
    )
}
