/*
 * A no-argument action that asks the view model to upload an image, passing 2 and a callback bound
 * to the background states, so the avatar states are left alone.
 */
package app.parcel

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import cn.cyratia.mew.ui.user.UserEditViewModel
import java.io.File

class BackgroundUploadAction(
    private val viewModel: UserEditViewModel,
    private val activity: ComponentActivity,
    private val backgroundFile: MutableState<File>,
    private val backgroundId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        viewModel.uploadImage(activity, 2, BackgroundUploadCallback(backgroundFile, backgroundId))
    }
}
