/*
 * A page handler that ignores its page, so no cache changes.
 */
package app.actions

import socket.PageList

object EmptyCacheLambda : (PageList<*>) -> Unit {
  override fun invoke(it: PageList<*>) = Unit
}
