/*
 * Upload-success callback that ignores the returned value. It clears the loading flag under this
 * index's key and shows a toast with duration 1500.
 */
package app.parcel

import androidx.activity.ComponentActivity
import app.callback.CallbackKeys
import cn.cyratia.mew.ui.user.UserEditViewModel
import toast.ToastHelper

internal class UserEditUploadCallback(
        private val viewModel: UserEditViewModel,
        private val index: Int,
        private val activity: ComponentActivity
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.loadingData.set(CallbackKeys.keyFor(index), false)
        ToastHelper.get(activity).show("", 1500)
    }
}
