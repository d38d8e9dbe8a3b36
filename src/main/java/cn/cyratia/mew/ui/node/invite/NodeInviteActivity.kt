/*
 * Opens the invite page for a node. The node id and the optional inviting user come from the
 * intent, an entry event is tracked, the view model is asked to fetch data, and the Compose
 * InviteContent renders it. Node and own-member updates are copied into the view model's snapshot
 * LiveData while the activity is started.
 */
package cn.cyratia.mew.ui.node.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import analytics.Analytics
import app.ui.invite.fetchData
import app.ui.invite.InviteContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

class NodeInviteActivity : ComponentActivity() {

    private val nodeId by lazy {
        // A missing extra becomes an empty id, which is still passed to the view model.
        intent.getStringExtra(INTENT_NODE_ID) ?: ""
    }
    private val inviteUserId by lazy {
        intent.getStringExtra(INTENT_INVITE_USER_ID)
    }

    /**
     * Koin builds the view model with nodeId as its constructor argument; nodeId is read only at
     * that point, when the intent is available.
     */
    val viewModel: NodeInviteViewModel by viewModel { parametersOf(nodeId) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Without an inviting user the page was opened by the user, else from an invitation
        if (inviteUserId.isNullOrEmpty()) {
            Analytics.track("invite_enter_active")
        } else {
            Analytics.track("invite_enter_passive", value = inviteUserId!!)
        }


        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        viewModel.nodeLiveData.observe(this) {
            viewModel.nodeSnapshotLiveData.value = it
        }

        viewModel.memberLiveData.observe(this) {
            viewModel.selfMemberLiveData.value = it
        }

        viewModel.runMain { viewModel.fetchData() }

        setContent {
            AppTheme {
                InviteContent(viewModel = viewModel, code = inviteUserId)
            }
        }
    }

    companion object {
        const val INTENT_NODE_ID = "intent_node_id"
        const val INTENT_INVITE_USER_ID = "intent_invite_user_id"

        fun createIntent(context: Context, nodeId: String?, userId: String?): Intent =
            Intent(context, NodeInviteActivity::class.java).apply {
                putExtra(INTENT_NODE_ID, nodeId)
                putExtra(INTENT_INVITE_USER_ID, userId)
            }
    }
}
