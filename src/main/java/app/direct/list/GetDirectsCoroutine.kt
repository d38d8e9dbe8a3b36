package app.direct.list

import cn.cyratia.mew.core.CoreAccess

class GetDirectsCoroutine {
   suspend fun invoke() {
      try {
         // The result is discarded, and every exception is swallowed.
         CoreAccess.getCore().api.directs.getDirects()
      } catch (ignored: Exception) {
      }
   }
}
