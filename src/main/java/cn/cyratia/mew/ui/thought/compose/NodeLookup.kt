/*
 * Resolves a uid through the wrapped LiveMap's get and returns its nullable node unchanged.
 */
package cn.cyratia.mew.ui.thought.compose

import cn.cyratia.mew.core.models.Node
import app.routing.LiveMap

class NodeLookup(private val source: LiveMap<Node>)
    : ((String) -> Node?)
{
    override fun invoke(uid: String): Node? {
        return source.get(uid)
    }
}
