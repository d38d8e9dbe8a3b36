package settings

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

/**
 * One selectable row per push mode, with the title and description on the left and a radio button
 * on the right.
 */
@Composable
fun SettingsScope.NodePushModeRow(
    pushMode: NodePushMode,
    context: Context,
    modeState: State<NodePushMode>,
    enabledState: State<Boolean>,
    viewModel: NodeTopicNotificationSettingsViewModel
) {
    val textRow = TextRow(pushMode, context)
    Row(
        modifier = g0.e1_2.r(g0.e1_2.i(Modifier)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.g
    ) {
        Column(
            modifier = RowScopeInstance.a.a(Modifier, false),
            verticalArrangement = Arrangement.c_4,
            horizontalAlignment = Alignment.Start
        ) {
            Title(pushMode.getDisplayName(context))
            // Draws the mode's description under its title, inside the settings scope.
            textRow(this@NodePushModeRow)
        }
        Row(
            modifier = g0.u_2.b(d.a_2.q(Modifier, 12f, 0f, 0f, 0f, 14), 1),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.b
        ) {
            // Selected only when this row's mode equals the current mode state. A click sets this
            // row's mode through the view model, and the button is disabled when the enabled state
            // is off.
            RadioButton(
                selected = pushMode == modeState.value,
                onClick = NodePushModeSetter(viewModel, pushMode),
                modifier = g0.e1_2.m(Modifier, 26.67f),
                enabled = NotificationSettingsScreen.readBoolean(enabledState),
                colors = m9.g2_2.m(
                    Color(4285103528),
                    Color(4285103528)
                )
            )
        }
    }
}
