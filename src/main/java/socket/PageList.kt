package socket

import cn.cyratia.mew.core.models.Objects
import java.io.Serializable

/**
 * The plain page shape most list endpoints return.
 */
data class PageList<T>(
    override val entries: List<T> = listOf(),
    override val objects: Objects? = null
) : Paginated<T>, Serializable
