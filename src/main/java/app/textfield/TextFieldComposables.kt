/*
 * Holds two composable lambdas that just call the inner text field they are given, adding no
 * decoration or layout of their own.
 */
package app.textfield

import androidx.compose.runtime.Composable

object TextFieldComposables {

    val innerTextFieldLambda: @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField ->
            innerTextField()
        }

    val decorationBoxLambda: @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField ->
            innerTextField()
        }
}
