package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import cn.cyratia.mew.base.BaseStateViewModel

/** Starts the model's first load when the screen is composed; the state reads true once loaded. */
@Composable
fun BaseStateViewModel.collectAsHotDataState(): State<Boolean> {
    LaunchedEffect(this) { BaseStateViewModel.load(this@collectAsHotDataState) }
    return state.collectAsState()
}
