package app.direct.list

import cn.cyratia.mew.core.models.Direct
import java.util.Comparator
import java.util.Date

// Orders directs newest first, by their last message or else their creation time
class DirectRecencyComparator<T> : Comparator<T> {
   override fun compare(o1: T, o2: T): Int {
      val second: Direct = o2 as Direct
      val secondTime: Date? = second.lastMessages.lastOrNull()?.createdAt ?: second.createdAt

      val first: Direct = o1 as Direct
      val firstTime: Date? = first.lastMessages.lastOrNull()?.createdAt ?: first.createdAt

      // The arguments are swapped, so later times come first and directs with no time sort last.
      // Non-Direct items throw ClassCastException.
      return compareValues(secondTime, firstTime)
   }
}
