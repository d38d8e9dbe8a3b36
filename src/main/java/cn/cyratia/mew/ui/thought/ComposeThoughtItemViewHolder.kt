/*
 * A view holder whose item view is a ComposeView. Each bind replaces the composition with the
 * supplied composable and passes it the item and the holder itself as the CoroutineScope.
 */
package cn.cyratia.mew.ui.thought

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope
import app.thought.ThoughtItem

class ComposeThoughtItemViewHolder(
    composeView: ComposeView,
    private val content: @Composable (item:ThoughtItem,scope:CoroutineScope) -> Unit
) :
    ThoughtItemViewHolder(composeView) {

    companion object {}

    override fun bind(item: ThoughtItem?) {
        // A null item throws IllegalStateException instead of composing.
        checkNotNull(item) { "data for ComposeThoughtItemViewHolder must not be null." }
        (itemView as ComposeView).setContent {
            content(item,this)
        }
    }

}
