/*
 * Starts a topic fetch on the core's direct store and discards any exception it throws.
 */
package app.direct.list

import cn.cyratia.mew.core.CoreAccess

class GetDirectsCoroutine {
   suspend fun invoke() {
      try {
         // Every exception is swallowed.
         CoreAccess.getCore().directStore.fetchTopics()
      } catch (ignored: Exception) {
      }
   }
}
