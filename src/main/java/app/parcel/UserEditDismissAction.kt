/*
 * When invoked, clears the loading flag stored under this index's key and hides the activity's
 * toast.
 */
package app.parcel

import androidx.activity.ComponentActivity
import app.callback.CallbackKeys
import cn.cyratia.mew.ui.user.UserEditViewModel
import toast.ToastHelper

internal class UserEditDismissAction(
        private val viewModel: UserEditViewModel,
        private val index: Int,
        private val activity: ComponentActivity
) : () -> Unit {
    override fun invoke() {
        // CallbackKeys.keyFor(index) must yield the same key that UserEditUploadCallback clears
        // for this slot.
        viewModel.loadingData.set(CallbackKeys.keyFor(index), false)
        ToastHelper.get(activity).hide()
    }
}
