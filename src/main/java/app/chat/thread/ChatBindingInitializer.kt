/*
 * Wires the inflated chat bottom bar to the thread screen. It stores the bar's container as the
 * activity's root layout and gives the chat input its send, media and stamp click handlers plus a
 * text watcher. It also subscribes the binding to the view model's send permission.
 */
package app.chat.thread

import app.auth.ObserverDispatcher
import cn.cyratia.mew.databinding.LayoutChatBottomBinding
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ChatBindingInitializer(
    private val activity: NodeThreadActivity,
    private val otherActivity: NodeThreadActivity
) : Function1<LayoutChatBottomBinding, Unit> {
    override fun invoke(binding: LayoutChatBottomBinding) {
        // Store root layout reference
        activity.rootLayout = binding.container
        val input = binding.etContent
        // 1. Send button
        input.setOnSendButtonClick(SendMessageAction(activity, input))

        // 2. Media button
        input.setOnMediaButtonClick(ThreadOptionsOpener(otherActivity, activity))

        // 3. Stamp button
        input.setOnStampButtonClick(
            InputHeightLayoutAdjuster(
                activity,
                input,
                lazy(DisplayHeightDiffProvider)
            )
        )

        // 4. Text change listener
        input.editText.addTextChangedListener(
            ActivityTextWatcher(activity)
        )

        // The activity is the lifecycle owner here, so the binding receives permission updates
        // only while the activity is active.
        activity.viewModel.sendPermission.observe(activity, ObserverDispatcher(binding, 14))
    }

}
