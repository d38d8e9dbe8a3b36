/*
 * Creates a node from the values in the form's state holders and, on success, opens it and closes
 * the creating activity. The whole body runs inside withMain, while the create action runs through
 * withIOThenMainCached with the core and hands the resulting Node back to this block. That block
 * then logs it, shows the success message and launches NodeActivity with its id. A
 * NetworkException instead resets loadingState to false and shows an error.
 */
package app.node.create

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.actions.CreateNodeAction
import app.profile.SnackbarController
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.core.withIOThenMainCached
import cn.cyratia.mew.core.withMain
import cn.cyratia.mew.ui.node.NodeActivity
import com.blankj.utilcode.util.LogUtils
import java.util.Objects
import socket.NetworkException

suspend fun createNodeCoroutine(
    loader: SnackbarController,
    activity: ComponentActivity,
    nameState: MutableState<String>,
    descState: MutableState<String>,
    privateState: MutableState<Boolean>,
    parentState: MutableState<String?>,
    loadingState: MutableState<Boolean>
) {
    withMain {
        try {
            val dispatcher = CoreAccess.getCore().services.nodeActions
            // Each state is read once here, so edits made after this point do not reach the
            // request.
            val req = NodeApi.CreateNodeRequest(
                nameState.value,
                descState.value,
                privateState.value,
                parentState.value
            )
            // A null nodeActions throws NullPointerException, which the NetworkException catch
            // below does not handle.
            Objects.requireNonNull(dispatcher)
            val node: Node = withIOThenMainCached(
                CoreAccess.getCore(),
                { CreateNodeAction(req).run() },
                null
            )
            LogUtils.d("CreateNode created node", node.toString())
            loader.showCreateSuccess()
            val context: Context = activity
            context.startActivity(
                NodeActivity.Launcher.createIntent(
                    context,
                    node.id
                )
            )
            activity.finish()
            return@withMain
        } catch (digestException: NetworkException) {
            loadingState.value = false
            // When the exception has no message, the text shown is built from its subCode.
            loader.showErrorDefault(digestException.message ?: "未知错误 (${digestException.subCode})")
        }
    }
}
