/*
 * Receives the chosen file paths for one upload slot and starts the upload of the first path. It
 * builds the success and failure callbacks for that slot and hands them, with the path, to
 * `UploadImageCoroutine`, which runs through the view model's `runMain`.
 */
package app.parcel

import androidx.activity.ComponentActivity
import cn.cyratia.mew.ui.user.UserEditViewModel

internal class UploadPathLambda(
    private val viewModel: UserEditViewModel,
    private val index: Int,
    private val activity: ComponentActivity,
    private val onSuccess: (String, String) -> Unit,
    private val onError: (Throwable?) -> Unit
) : (List<String>) -> Unit {
    override fun invoke(paths: List<String>) {
        // Only the first path is used, and an empty list throws `IndexOutOfBoundsException`.
        val path = paths[0]
        val args = UploadSuccessLambda(viewModel, index, activity, onSuccess, path)
        val args2 = UploadFailureLambda(viewModel, index, activity, onError)
        // Both callbacks share the same view model, index and activity, so whichever one runs
        // updates the same slot.
        viewModel.runMain { UploadImageCoroutine(args2, path, args)() }
    }
}
