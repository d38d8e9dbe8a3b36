package app.parcel

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The label is a string literal with no resource lookup.
 */
internal object SaveEditTextLambda {
    @Composable
    operator fun invoke() {
        Text(text = "保存修改")
    }
}
