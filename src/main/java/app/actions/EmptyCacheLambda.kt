package app.actions

import cn.cyratia.mew.core.models.Node
import socket.PageList

/**
 * Same type as CacheSyncAction but discards the page, leaving caches unchanged.
 */
object EmptyCacheLambda : (PageList<Node>) -> Unit {
  override fun invoke(it: PageList<Node>) = Unit
}
