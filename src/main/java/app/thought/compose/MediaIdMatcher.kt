/*
 * Predicate that is true when a Media has the same id as the bound one.
 */
package app.thought.compose

import cn.cyratia.mew.core.models.Media

class MediaIdMatcher(private val media: Media) : Function1<Media, Boolean> {
    override fun invoke(it: Media): Boolean {
        return it.id == media.id
    }
}
