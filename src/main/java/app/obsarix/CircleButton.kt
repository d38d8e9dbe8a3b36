/*
 * Draws an empty Material Surface with 4dp elevation inside a MaterialTheme and runs a click
 * callback, which defaults to a no-op. With 50 percent corners, a square size gives a circle.
 */
package app.obsarix

import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CircleIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = NoOpAction
) = MaterialTheme {
    // The wrapper is remembered and keyed on onClick, so a new one is built only when a different
    // function is passed.
    Surface(
        onClick=remember(onClick) { UnitActionWrapper(onClick) },
        modifier=Modifier.then(modifier).focusable(true, null),
        shape=RoundedCornerShape(50),
        elevation=4.dp
    ) {
    }
}
