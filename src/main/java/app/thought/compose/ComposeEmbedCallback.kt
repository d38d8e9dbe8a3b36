/*
 * Callback that stores a chosen embed in the compose view model, or clears it when given null.
 */
package app.thought.compose

import cn.cyratia.mew.core.models.Embed
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity

class ComposeEmbedCallback(private val activity: ThoughtComposeActivity) : Function1<Embed?, Unit> {
    override fun invoke(embed: Embed?) {
        activity.viewModel.embed.value = embed
    }
}
