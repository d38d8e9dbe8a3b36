/*
 * Shows a modal progress dialog with a spinner beside a message and an optional text button. Both
 * tapping that button and any dismiss request from the dialog call onDismiss. Nothing is drawn
 * while visible is false, so the caller owns the flag and must clear it in onDismiss for the
 * dialog to close.
 */
package app.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun showDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    message: String = "加载中...",
    buttonText: String? = "取消"
) {
    if (visible) {
        // confirmButton is an empty slot, so the only possible button is the dismiss one; a null
        // buttonText passes null and drops that slot entirely.
        AlertDialog(onDismissRequest = onDismiss, confirmButton = {}, dismissButton = if (buttonText != null) {
            {
                Text(
                    buttonText,
                    modifier = Modifier.clickable {
                        // The label is plain clickable text rather than a Button, so the dialog
                        // itself never hides; only the caller's state change does.
                        onDismiss()
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            null
        }, text = {

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.width(16.dp))
                Text(message, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }

        }, containerColor = Color.White)
    }
}
