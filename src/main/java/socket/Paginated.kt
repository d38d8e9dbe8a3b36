package socket

import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.WithObjectsTrait

/**
 * One page of a list response: {"entries": [...], "objects": {...}}. Paging sends the last entry's
 * id as before/after.
 */
interface Paginated<T> : WithObjectsTrait {
    val entries: List<T>
    override val objects: Objects?
}
