/*
 * Runs after a background upload: it logs the background event, then writes a File for the path
 * and the returned id into the background states.
 */
package app.parcel

import analytics.Analytics
import androidx.compose.runtime.MutableState
import java.io.File

class BackgroundUploadCallback(
    private val backgroundFile: MutableState<File>,
    private val backgroundId: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(path: String, id: String) {
        Analytics.track("profile_userpage_background_upload")
        backgroundFile.value = File(path)
        backgroundId.value = id
    }
}
