/*
 * Wraps a library as a typed adapter item, optionally carrying nested hidden items and a count.
 */
package app.library

import com.chad.library.adapter.base.entity.MultiItemEntity as TypedItem
import cn.cyratia.mew.core.models.Library

data class NodeLibraryItem(
    val model: Library,
    override val itemType: Int,
    val hiddenItems: List<NodeLibraryItem>?,
    val count: Int
) : TypedItem {

    /**
     * This form leaves children null and count 0.
     */
    constructor(model: Library, itemType: Int) : this(model, itemType, null, 0)

    /**
     * Items built with this constructor always get item type 3.
     */
    constructor(model: Library, hiddenItems: List<NodeLibraryItem>?, cnt: Int) : this(model, 3, hiddenItems, cnt)

    fun getType(): Int {
        return itemType
    }
}
