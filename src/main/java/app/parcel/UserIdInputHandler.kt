/*
 * Text-input callback that records an analytics event and stores the entered id trimmed, so " abc
 * " becomes "abc".
 */
package app.parcel

import analytics.Analytics
import androidx.compose.runtime.MutableState

class UserIdInputHandler(
    private val inputState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        Analytics.track("profile_userpage_mewid_input")
        inputState.value = value.trim()
    }
}
