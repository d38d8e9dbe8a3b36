/*
 * Composable that only renders `UserEditScreenPreview`.
 */
package app.parcel

import androidx.compose.runtime.Composable

internal object PlaceholderLambda {
    @Composable
    operator fun invoke() {
        UserEditScreenPreview()
    }
}
