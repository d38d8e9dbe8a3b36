/*
 * Holds a composable lambda with an empty body, which emits no UI when invoked.
 */
package app.chat.thread

import androidx.compose.runtime.Composable

object ThreadComposables {
    val contentLambda = @Composable {
    }
}
