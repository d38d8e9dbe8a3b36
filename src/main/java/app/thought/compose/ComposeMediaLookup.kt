/*
 * Function object that resolves a media id to its Media through the view model's object cache, or
 * gives null.
 */
package app.thought.compose

import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel

class ComposeMediaLookup(private val model: ThoughtComposeViewModel) : Function1<String, Media?> {
    override fun invoke(it: String): Media? {
        return media(it, model.objectCache)
    }
}
