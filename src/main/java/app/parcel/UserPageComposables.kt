/*
 * Holds the user page's composable slot lambdas as single shared values, each delegating to one of
 * the text or preview objects in this package.
 */
package app.parcel

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

internal object UserPageComposables {
    val nicknameComposable: @Composable () -> Unit = { NicknameTextLambda() }
    val mewIdComposable: @Composable () -> Unit = { MewIdTextLambda() }
    /**
     * `with` brings the object into scope as the dispatch receiver, so its `RowScope` extension
     * `invoke` can be called with this lambda's row receiver.
     */
    val changePasswordComposable: @Composable RowScope.() -> Unit = { with(ChangePasswordButtonLambda) { invoke() } }
    val saveEditComposable: @Composable () -> Unit = { SaveEditTextLambda() }
    val placeholderComposable: @Composable () -> Unit = { PlaceholderLambda() }
}
