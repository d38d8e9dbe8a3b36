/*
 * Holds two separately observable boolean flows for the enabled and visible flags, seeded from the
 * constructor arguments.
 */
package settings

import kotlinx.coroutines.flow.MutableStateFlow

class ToggleStates(enabled: Boolean, visible: Boolean) {
    val enabledState: MutableStateFlow<Boolean> = MutableStateFlow(enabled)
    val visibleState: MutableStateFlow<Boolean> = MutableStateFlow(visible)
}
