package compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.util.findActivity

/** A mutable state made once for the composition. */
@Composable
fun <T> rememberMutableStateOf(value: T): MutableState<T> = remember { mutableStateOf(value) }

/** The ComponentActivity the composition runs in, or null when the context has none. */
@Composable
fun currentComponentActivity(): ComponentActivity? = findActivity()
