/*
 * Success callback for an image upload at one slot. It clears that slot's uploading flag, queues
 * `updateAvatarSuspend` on the view model's `runMain`, shows a 1500 ms success snackbar, and
 * passes the local path and the returned id on to `onUploaded`.
 */
package app.parcel

import androidx.activity.ComponentActivity
import app.callback.UploadKeys
import app.profile.SnackbarVariant
import cn.cyratia.mew.ui.user.UserEditViewModel
import toast.ToastHelper

internal class UploadSuccessLambda(
    private val viewModel: UserEditViewModel,
    private val index: Int,
    private val activity: ComponentActivity,
    private val onUploaded: (String, String) -> Unit,
    private val path: String
) : (String) -> Unit {
    override fun invoke(id: String) {
        viewModel.uploading[UploadKeys.keyOf(index)] = false
        // This is queued through `runMain`; the snackbar and callback below are not placed after
        // it in a suspend chain.
        viewModel.runMain { updateAvatarSuspend(viewModel) }
        ToastHelper.snackbarFor(activity).showSnack(text = "上传成功", variant = SnackbarVariant.SUCCESS, duration = 1500L)
        // The argument order is the local `path` first, then the `id` received from the upload.
        onUploaded(path, id)
    }
}
