/*
 * Shows a fixed label in the app's default text style. `invoke` is a member extension on
 * `RowScope`, so callers need this object and a row scope both in scope.
 */
package app.parcel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.profile.Defaults

internal object ChangePasswordButtonLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "修改密码", style = Defaults.textStyle)
    }
}
