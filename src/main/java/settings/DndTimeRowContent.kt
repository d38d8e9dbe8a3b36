/*
 * Draws the start and end time pickers side by side in the caller's RowScope, with an 18 dp spacer
 * between them. Both pickers share one enabled flag, and each reports changes through its own
 * DndViewModel callback.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import cn.cyratia.mew.core.models.HourMinute
import cn.cyratia.mew.ui.settings.DndViewModel

import app.profile.TimePickerField

/**
 * RowScope arrives as a parameter, not as the receiver, so weight is reached through with(scope).
 * Both fields use weight 1 with fill, so they split the width left after the spacer equally.
 */
@Composable
fun DndTimeRowContent(
    scope: RowScope,
    startTime: State<HourMinute>,
    enabled: State<Boolean>,
    viewModel: DndViewModel,
    endTime: State<HourMinute>
) {
    // 开始时间
    TimePickerField(
        value = startTime.value,
        onChange = DndStartTimeChanged(viewModel),
        displayTime = DndPreviews.hourMinuteItemLambda,
        modifier = with(scope) { Modifier.weight(1f, true) },
        enabled = enabled.value,
    )

    Spacer(Modifier.width(18.dp))

    // Uses a different display lambda from the start field, so the two fields can format their
    // times differently.
    TimePickerField(
        // 结束时间
        value = endTime.value,
        onChange = DndEndTimeChanged(viewModel),
        displayTime = DndPreviews.hourMinuteLabelLambda,
        modifier = with(scope) { Modifier.weight(1f, true) },
        enabled = enabled.value
    )
}
