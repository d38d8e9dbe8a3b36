/*
 * Function object that, when invoked, sets the shared visibility state to false.
 */
package app.profile

import androidx.compose.runtime.MutableState

class VisibilityFlagAction(private val visible: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        visible.value = false
    }
}
