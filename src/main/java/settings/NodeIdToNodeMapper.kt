/*
 * Maps a node id to its Node through getNode; the result may be null.
 */
package settings

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.getNode

object NodeIdToNodeMapper : (String) -> Node? {
    override fun invoke(it: String): Node? = it.getNode()
}
