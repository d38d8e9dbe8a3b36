/*
 * Composable that renders a fixed nickname label with default styling.
 */
package app.parcel

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object NicknameTextLambda {
    @Composable
    operator fun invoke() {
        Text(text = "昵称")
    }
}
