/*
 * Lays out the thread screen body: a box whose tap runs ThreadRefreshAction, holding a scrolling
 * column with the root message on top and the reply list below. The class only wires callbacks:
 * avatar, reaction and menu taps go to the handler classes, a picture tap opens a full-screen
 * preview, and the list is a RecyclerView made by RecyclerViewFactory and bound by
 * MessageListSetup.
 */
package app.chat.thread

import androidx.compose.foundation.clickable
import app.util.storageRoot
import cc.shinichi.library.ImagePreview
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ThreadContentLayout(
    private val activity: NodeThreadActivity,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val messageData: androidx.lifecycle.LiveData<Message>,
    private val session: ObjectCache,
    private val rootActivity: NodeThreadActivity
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Remembered so one interaction source survives recomposition; with indication null, taps
        // on the box draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = ThreadRefreshAction(activity)
                )
        ) {
            Column(modifier = Modifier.verticalScroll(scrollState).fillMaxSize()) {
                RootMessage(
                    data = messageData,
                    onAvatarClick = AvatarClickHandler(activity),
                    cache = session,
                    // A tap on the root message's picture opens it full screen.
                    onMediaClick = java.util.function.Function { url ->
                        ImagePreview.getInstance().run {
                            // The preview holds only the tapped image, shows a download button and
                            // uses the Mew folder under storageRoot() as its folder.
                            setContext(activity)
                            setImageList(listOf(url))
                            setShowDownButton(true)
                            setFolderName(storageRoot() + "/Mew")
                            start()
                        }
                        // Function must return a value, so the lambda ends with Unit.
                        Unit
                    },
                    onReactionClick = ReactionUpdater(activity),
                    onMessageClick = RootMessageMenuHandler(activity)
                )
                // factory makes the view once and update then binds it; the tag set there is what
                // RootMessageMenuHandler looks up, so the menu can find the list only after this
                // runs.
                AndroidView(
                    factory = RecyclerViewFactory.FACTORY,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 32.dp),
                    update = MessageListSetup(rootActivity, activity)
                )
            }
        }
    }
}
