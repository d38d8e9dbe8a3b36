/*
 * Composable that renders the fixed "MEW ID" text with default styling.
 */
package app.parcel

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object MewIdTextLambda {
    @Composable
    operator fun invoke() {
        Text(text = "MEW ID")
    }
}
