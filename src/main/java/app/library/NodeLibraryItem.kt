package app.library

import com.chad.library.adapter.base.entity.MultiItemEntity as TypedItem
import cn.cyratia.mew.core.models.Library

data class LibraryItem2(
    @JvmField val library: Library,
    override val itemType: Int,
    val children: List<LibraryItem2>?,
    val count: Int
) : TypedItem {

    /**
     * This form leaves children null and count 0.
     */
    constructor(model: Library, itemType: Int) : this(model, itemType, null, 0)

    /**
     * This form always sets itemType 3.
     */
    constructor(model: Library, hiddenItems: List<LibraryItem2>?, cnt: Int) : this(model, 3, hiddenItems, cnt)

    fun getType(): Int {
        return itemType
    }
}
