/*
 * A no-argument action that asks the view model to upload an image, passing 1 and a callback bound
 * to the avatar file and id states.
 */
package app.parcel

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import cn.cyratia.mew.ui.user.UserEditViewModel
import java.io.File

class AvatarUploadAction(
    private val viewModel: UserEditViewModel,
    private val activity: ComponentActivity,
    private val avatarFile: MutableState<File>,
    private val avatarId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        viewModel.uploadImage(activity, 1, AvatarUploadCallback(avatarFile, avatarId))
    }
}
