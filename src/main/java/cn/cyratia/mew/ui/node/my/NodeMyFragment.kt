/*
 * Shows the DM topic list in a Compose view. It reloads the list through GetDirectsCoroutine on
 * first composition and renders itemsLiveData through AnimatedContentSwitcher. The view model is
 * created for the node id read from the arguments, and coroutines started in the provided scope
 * report failures to NodeMyErrorHandler. The close-chat menu item needs dmTopicId to be set first.
 * It then sets the confirmation dialog's confirm action to CloseDmTopicAction followed by
 * dismissal, and shows the dialog.
 */
package cn.cyratia.mew.ui.node.my

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.cyratia.mew.R
import cn.cyratia.mew.common.ui.UIDialog
import cn.cyratia.mew.core.LifecycleScopeProvider
import cn.cyratia.mew.ui.widgets.MenuDialog
import composables.AnimatedContentSwitcher
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.direct.list.GetDirectsCoroutine
import node.my.ui.NodeMyContentLambda
import node.my.ui.NodeMyErrorHandler
import node.my.ui.TitleSelectionHandler
import app.profile.MenuItem2
import app.profile.MenuItemVariant

class NodeMyFragment : Fragment(), LifecycleScopeProvider {
    companion object {
        const val ARG_NODE_ID: String = "argument_node_id"

        /**
         * observeAsState recomposes on each new list; the value is null until the LiveData holds
         * one.
         */
        @Composable
        fun renderContent(f: NodeMyFragment) {
            // Reloads the list once when this screen enters composition
            LaunchedEffect(Unit) {
                f.getViewModel().runMain { GetDirectsCoroutine().invoke() }
            }
            val data = f.getViewModel().itemsLiveData.observeAsState()
            AnimatedContentSwitcher(
                context = f.requireContext(),
                data = data.value,
                emptyAction = NodeMyContentLambda(f),
                createHandler = TitleSelectionHandler(f)
            )
        }
    }

    /**
     * Confirmation dialog for closing a topic; cancel only dismisses, and CloseChatItem sets the
     * confirm action before each show.
     */
    class DmTopicCloseDialog(context: Context) :
        UIDialog<DmTopicCloseDialog>(context, 1) {
        /**
         * Looked up lazily, so its first access in init comes after addContentLayout has added the
         * layout that holds this view.
         */
        private val contentView by lazy {
            findViewById<TextView>(R.id.tv_ui_text_content)
        }

        init {
            addContentLayout(R.layout.ui_dialog_text_content)
            contentView.text = "确定关闭这条私聊吗？\n" +
                "该操作不会删除历史消息，" +
                "您仍可从关注列表中发起私聊。"
            cancelAction = {
                dismiss()
            }
            setTitleAndMessage("关闭私聊", "Hide Entry")
            setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        }
    }

    inner class CloseChatItem {
        val menuItem: MenuItem2 = MenuItem2(
            "关闭私聊",
            {
                // Reads dmTopicId at tap time; with no topic set the tap does nothing, and each
                // tap replaces the confirm action so it targets the current id.
                val id = dmTopicId ?: return@MenuItem2
                // Confirming closes the topic, then dismisses the dialog
                closeDialog.confirmAction = DialogDismissAction(
                    CloseDmTopicAction(this@NodeMyFragment, id),
                    closeDialog
                )
                closeDialog.show()
            },
            MenuItemVariant.DESTROY
        )
    }

    /**
     * parametersOf passes nodeId as the constructor argument, tying the view model to this node.
     */
    private val nodeViewModel: NodeMyViewModel by viewModel { parametersOf(nodeId) }

    // Lifecycle-bound scope that reports failures through the screen's error handler
    private val fragmentScope by lazy {
        CoroutineScope(lifecycleScope.coroutineContext + NodeMyErrorHandler(this))
    }

    /**
     * Empty string when there are no arguments or the key is absent.
     */
    val nodeId by lazy {
        arguments?.getString(ARG_NODE_ID) ?: ""
    }

    override val scope: CoroutineScope get() = fragmentScope

    /**
     * Lazy because requireContext only works once the fragment is attached; the dialog is built on
     * the first close tap.
     */
    private val closeDialog by lazy {
        DmTopicCloseDialog(requireContext())
    }

    var dmTopicId: String? = null

    val menuDialog by lazy {
        MenuDialog(requireContext())
    }

    val closeChatItem = CloseChatItem()

    fun getViewModel(): NodeMyViewModel {
        return nodeViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ComposeView(requireContext())
        // Disposes the composition when the view tree's lifecycle is destroyed, so it follows the
        // fragment's view rather than the fragment.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent { renderContent(this@NodeMyFragment) }
        return view
    }
}
