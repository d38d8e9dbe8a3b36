/*
 * Draws a 16dp close icon tinted with the primary_new colour; it takes no parameters, so callers
 * cannot change its size or tint.
 */
package app.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R

@Composable
fun CloseIconComposable() {
    Icon(
        painterResource(id = R.drawable.ic_action_close), contentDescription = "Close Icon",
        modifier = Modifier
            .size(16.dp), tint = colorResource(id = R.color.primary_new))
}
