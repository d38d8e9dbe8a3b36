package app.chat.thread

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.core.ZonePermission

/**
 * A null or unmatched level still renders a Text, just with an empty label.
 */
fun RoleLabelComposable(level: ZonePermission?): @Composable RowScope.() -> Unit = {
    val label = when (level) {
        ZonePermission.OPEN -> "获取发言权限"
        ZonePermission.CLOSE -> "没有发言权限"
        ZonePermission.REQUEST -> "申请加入据点"
        // NONE shows the same label as CLOSE.
        ZonePermission.NONE -> "没有发言权限"
        else -> ""
    }
    Text(
        text = label,
        color = l1.n_2.e,
        fontSize = 14.sp
    )
}
