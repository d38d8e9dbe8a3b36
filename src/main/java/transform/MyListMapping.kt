package transform

import cn.cyratia.mew.core.models.Direct
import app.direct.list.DirectRecencyComparator

object MyListMapping {
    /** The direct conversations, newest first; null while none were loaded. */
    val toListItems: (Map<String, Direct>?) -> List<Any>? = { directs ->
        directs?.values?.sortedWith(DirectRecencyComparator<Direct>())
    }
}
