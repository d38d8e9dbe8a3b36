package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.common.ui.LoadingDialog

/** Caption text under the profile header's buttons. */
val SmallTextStyle = TextStyle(color = Color(0xFF687684))

/** A save button's label while it can be pressed, and while it cannot. */
val EnabledTextStyle = TextStyle(color = Color(0xFF345BAC), fontSize = 16.sp, fontWeight = FontWeight.Medium)
val DisabledTextStyle = EnabledTextStyle.copy(color = Color(0xB2687684))

/**
 * A loading dialog kept for the composition; the returned function shows it (true) or dismisses
 * it (false). text is the message the caller wants while loading; the dialog layout shows an
 * indicator only.
 */
@Composable
fun rememberLoadingDialog(text: String): (Boolean) -> Unit {
    val context = LocalContext.current
    val dialog = remember(context) { LoadingDialog(context) }
    DisposableEffect(dialog) { onDispose { dialog.dismiss() } }
    return remember(dialog) { { show -> if (show) dialog.show() else dialog.dismiss() } }
}
