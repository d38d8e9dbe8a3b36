/*
 * Bridges LiveData to an eagerly started StateFlow.
 */
package app.clicks

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

fun <T : R, R> LiveData<T>.toStateFlow(
    coroutineScope: CoroutineScope,
    defaultValue: () ->R
): StateFlow<R> {
    // The initial value is the LiveData's current value, or defaultValue() when that is null, and
    // collection starts immediately in coroutineScope.
    return asFlow().stateIn(coroutineScope, SharingStarted.Eagerly, value ?: defaultValue.invoke())
}
