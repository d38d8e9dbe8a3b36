package cn.cyratia.mew.ui.user

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateMapOf
import app.callback.UploadKeys
import app.parcel.UploadPathLambda
import app.picture.PictureLauncher
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * Profile editing: the signed-in user, image picking and upload, and the profile update.
 */
open class UserEditViewModel(private val context: Context? = null) : BaseViewModel() {
    /** The signed-in user as the self store holds it. */
    val self: StateFlow<Self?> = CoreAccess.getCore().selfStore.selfData.liveDataOrDefault { null }

    val toastEvent get() = eventFlow

    /** Upload in progress, keyed by UploadKeys. */
    val uploading = mutableStateMapOf<String, Boolean>()
    val loadingData get() = uploading


    /** Picks one image and uploads it; onPicked gets the local file and the uploaded id. */
    fun pickImage(activity: ComponentActivity?, onPicked: (File, String) -> Unit) {
        if (activity == null) return
        uploadImage(activity, 1) { path, id -> onPicked(File(path), id) }
    }

    /** Opens the gallery for one image, uploads it and hands its path and id to onUploaded. */
    fun uploadImage(activity: ComponentActivity, index: Int, onUploaded: (String, String) -> Unit) {
        PictureLauncher.launchMediaPickerWithDefaults(activity, onSuccess = { paths ->
            if (paths.isNotEmpty()) {
                uploading[UploadKeys.keyOf(index)] = true
                UploadPathLambda(this@UserEditViewModel, index, activity, onUploaded) {}(paths)
            }
        })
    }

    /** Saves name, user ID, avatar and background; null or empty values are left unchanged. */
    suspend fun save(name: String?, username: String?, avatar: String?, background: String?) {
        CoreAccess.getCore().services.userRepository.updateUser(
            name = name, username = username, avatar = avatar, background = background
        )
    }

    /** Saves the text fields of the profile form. */
    suspend fun saveProfile(name: String, bio: String, gender: String, birthday: String) {
        updateMyProfile(name, "", "", bio)
    }

    open suspend fun updateMyProfile(name: String, username: String, avatar: String, bio: String) {
        CoreAccess.getCore().services.userRepository.updateUser(
            name = name, username = username, avatar = avatar, description = bio
        )
    }
}
