package app.parcel

import analytics.Analytics
import androidx.compose.runtime.MutableState

class NicknameChangeCallback(private val nicknameState: MutableState<String>) : (String) -> Unit {
    override fun invoke(nickname: String) {
        Analytics.track("profile_userpage_nickname_input")
        // Tracked on every input; the value is stored with leading spaces removed, so " mew " becomes "mew ".
        nicknameState.value = nickname.trimStart()
    }
}
