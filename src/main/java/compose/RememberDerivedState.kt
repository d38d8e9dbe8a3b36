package compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * A state computed from other states, created once per composition: it recomputes when a state
 * read by calculation changes, and recomposes readers only when the result changes.
 */
@Composable
fun <T> rememberDerivedStateOf(calculation: () -> T): State<T> = remember { derivedStateOf(calculation) }
