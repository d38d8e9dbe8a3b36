/*
 * Saves edited profile fields while a dialog is shown: the four text states go to the view model's
 * saveProfile on the IO dispatcher, and the dialog is dismissed afterwards. On success it shows a
 * success toast, sets RESULT_OK and finishes the activity; on failure it shows an error toast.
 * SaveProfileInner holds the states and reads their values only when it runs.
 */
package app.parcel

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import cn.cyratia.mew.ui.user.UserEditViewModel
import toast.ToastHelper
import app.profile.DialogDismisser
import app.profile.SnackbarVariant

class SaveProfileCoroutine(
    private val dialog2: DialogDismisser,
    private val viewModel: UserEditViewModel,
    private val nicknameState: MutableState<String>,
    private val bioState: MutableState<String>,
    private val genderState: MutableState<String>,
    private val birthdayState: MutableState<String>,
    private val activity: ComponentActivity?
) {
    suspend fun run() {
        // runCatching catches any failure and turns it into the error toast; cancellation is
        // rethrown.
        runCatching {
            dialog2.show()
            try {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    // State values are read at the moment of saving, so edits made before this
                    // point are included.
                    SaveProfileInner(
                        model = viewModel,
                        nicknameState = nicknameState,
                        bioState = bioState,
                        genderState = genderState,
                        birthdayState = birthdayState
                    ).run()
                }
            } finally {
                // The finally block closes the dialog even when saving throws or is cancelled,
                // before either result handler runs.
                dialog2.dismiss()
            }
        }.onSuccess {
            activity?.let {
                ToastHelper.of(it).show("保存资料成功", SnackbarVariant.SUCCESS, 1500L)
                // RESULT_OK tells the activity that started this one for a result that the save
                // succeeded.
                it.setResult(android.app.Activity.RESULT_OK)
                it.finish()
            }
        }.onFailure {
            if (it is kotlinx.coroutines.CancellationException) throw it
            if (activity != null) {
                ToastHelper.of(activity).error("保存资料失败", 1500L)
            }
        }
    }

    class SaveProfileInner(
        private val model: UserEditViewModel,
        private val nicknameState: MutableState<String>,
        private val bioState: MutableState<String>,
        private val genderState: MutableState<String>,
        private val birthdayState: MutableState<String>
    ) {
        suspend fun run() {
            model.saveProfile(
                nicknameState.value,
                bioState.value,
                genderState.value,
                birthdayState.value
            )
        }
    }
}
