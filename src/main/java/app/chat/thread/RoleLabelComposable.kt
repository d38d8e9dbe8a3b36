/*
 * Builds a RowScope composable that draws white 14sp text, with the text chosen from a zone
 * permission level.
 */
package app.chat.thread

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.core.ZonePermission

/**
 * A null level, or any permission not listed below, yields an empty string, so the Text is still
 * composed but shows nothing.
 */
fun RoleLabelComposable(level: ZonePermission?): @Composable RowScope.() -> Unit = {
    val label = when (level) {
        ZonePermission.TIER -> "获取发言权限"
        ZonePermission.DENY -> "没有发言权限"
        ZonePermission.GUEST -> "申请加入据点"
        // BLOCK shows the same label as DENY.
        ZonePermission.BLOCK -> "没有发言权限"
        else -> ""
    }
    Text(
        text = label,
        color = Color.White,
        fontSize = 14.sp
    )
}
