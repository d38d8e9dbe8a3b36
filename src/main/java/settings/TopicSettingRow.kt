/*
 * Draws one topic row: icon, name and description on the left, and a push switch on the right. The
 * switch shows the topic's entry in the shared settings map, read through the selected chat style,
 * and is enabled by checkedState. Toggling it goes to TopicPushToggleAction, which writes back
 * into that same map, closing the loop.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.TopicCustomPushSetting
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

class TopicSettingRow(
    val context: Context,
    val topic: Topic,
    val settingsMap: SnapshotStateMap<String, TopicCustomPushSetting>,
    val kindState: MutableState<ChatStyle>,
    val checkedState: State<Boolean>
) : @Composable (SettingsRowScope) -> Unit {
    @Composable
    override fun invoke(scope: SettingsRowScope) {
        // rememberAsyncImagePainter keeps the painter across recompositions; the default avatar is
        // drawn while the topic icon loads.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(topic.icon?.url)
                .placeholder(R.drawable.default_avatar)
                .build()
        )

        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight with fill set to false lets the text group shrink to leave room for the
            // switch instead of claiming all spare width.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 48 dp square clipped to 12 dp corners, so any icon is cropped to that
                // shape.
                Box(modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp))) {
                    scope.IconRow(icon = painter)
                }
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    scope.TextRow(text = topic.name)
                    scope.DescriptionRow(text = topic.description)
                }
            }

            // IntrinsicSize.Max sizes this row to the tallest intrinsic height among its children.
            Row(modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max)) {
                // Falls back to the default push setting the first time a topic is shown
                val pushSetting = settingsMap.getOrPut(topic.id) {
                    TopicCustomPushSetting.createDefault()
                }

                // Both the chat style state and the map entry are read here, so a change to either
                // one recomposes the switch.
                scope.SwitchRow(
                    checked = kindState.value.readValue(pushSetting),
                    enabled = checkedState.value,
                    onCheckedChange = TopicPushToggleAction(
                        pushSetting = pushSetting,
                        settingsMap = settingsMap,
                        topic = topic,
                        kindState = kindState
                    )
                )
            }
        }
    }
}
