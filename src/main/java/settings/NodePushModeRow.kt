/*
 * Renders one node push mode as a settings row, with its name and description on the left and a
 * radio button on the right. The button is selected when this mode equals modeState's current
 * value. It is clickable only while enabledState is true, and a click hands the mode to
 * NodePushModeSetter with the view model.
 */
package settings

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.ui.unit.dp
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

@Composable
fun SettingsRowScope.NodePushModeRow(
    pushMode: NodePushMode,
    context: Context,
    modeState: State<NodePushMode>,
    enabledState: State<Boolean>,
    viewModel: NodeTopicNotificationSettingsViewModel
) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f, false) lets the text column shrink to the width left beside the button
        // without forcing it to fill that width. Long descriptions then wrap instead of pushing
        // the button out.
        Column(
            modifier = Modifier.weight(1f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null display name or description becomes an empty string.
            TextRow(pushMode.getDisplayName(context).orEmpty())
            DescriptionRow(pushMode.getDescription(context).orEmpty())
        }
        Row(
            modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The first two colour arguments are the same value, so the selected and unselected
            // states share one colour.
            RadioButton(
                selected = pushMode == modeState.value,
                onClick = NodePushModeSetter(viewModel, pushMode),
                modifier = Modifier.size(26.67.dp),
                enabled = enabledState.value,
                colors = RadioButtonDefaults.colors(
                    Color(4285103528),
                    Color(4285103528)
                )
            )
        }
    }
}
