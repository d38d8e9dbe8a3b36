/*
 * Composable wrapper that renders `UserEditScreenPreview` when invoked.
 */
package app.parcel

import androidx.compose.runtime.Composable

internal class UserPageContentLambda(
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        UserEditScreenPreview()
    }
}
