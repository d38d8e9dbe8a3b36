/*
 * Puts each listed topic into the map under its id; later duplicates overwrite earlier ones.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Topic

class TopicListMapFiller(private val topics: List<Topic>):(MutableMap<String, Topic>) -> Unit {
    override fun invoke(map: MutableMap<String, Topic>) {
        topics.forEach { map[it.id] = it }
    }
}
