/*
 * Runs after an avatar upload: it logs an analytics event, then stores the path as a File and the
 * id in the avatar states.
 */
package app.parcel

import analytics.Analytics
import androidx.compose.runtime.MutableState
import java.io.File

class AvatarUploadCallback(
    private val avatarFile: MutableState<File>,
    private val avatarId: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(path: String, id: String) {
        Analytics.track("profile_userpage_avatar_upload")
        avatarFile.value = File(path)
        avatarId.value = id
    }
}
