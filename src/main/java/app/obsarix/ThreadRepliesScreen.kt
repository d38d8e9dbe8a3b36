/*
 * Picks one of four fixed background colors for the root thread owner and renders the reply list,
 * or shows a plain message when that owner is not found.
 */
package app.obsarix

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment
import kotlin.math.absoluteValue

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnrememberedMutableState")
@Composable
private fun AllThreadRepliesFragment.ReplyScreen(){
    val replyList = remember {
        viewModel.threadReplies
    }
    val threadOwner = threads.get(rootThreadOwnerId)

    if(threadOwner == null) {
        return Text(text = "root thread owner not exists")
    }
    // The color index comes from the owner id's hash, so the same id always maps to the same
    // color; a hash of 6 gives 6 % 4 = 2, the third entry.
    val colorOffset = (threadOwner?.id?.hashCode()?: 0).absoluteValue
    val validColors = arrayOf(
        0xFFedf2fd,
        0xFFe3e3ff,
        0xFFf4f0fd,
        0xFFf9e9ee
    )
    val color = validColors[colorOffset % validColors.size]
    
    ReplyList(
        replyItems = replyList,
        topic = topic,
        color = color,
        threadOwner = threadOwner
    )
}
