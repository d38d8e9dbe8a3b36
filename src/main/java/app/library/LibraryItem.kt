/*
 * Adapts a Library to the TreeNode tree, exposing foldedItems as children (empty when null) and
 * keeping expansion state and item type mutable.
 */
package app.library

import app.profile.TreeNode
import cn.cyratia.mew.core.models.Library

data class LibraryItem constructor(
    val isHeader: Boolean,
    val itemData: Library?,
    val foldedItems: List<LibraryItem>?,
    override var isExpanded: Boolean,
    override var itemType: Int
) : TreeNode<LibraryItem, Library?>() {

    fun getType(): Int = itemType

    override val children: List<LibraryItem> get() = foldedItems ?: emptyList()

    override val value: Library? get() = itemData

    fun isNodeExpanded(): Boolean = this.isExpanded

    /**
     * Leaf status comes from isHeader, not from whether children exist.
     */
    override val isLeaf: Boolean get() = this.isHeader


    /**
     * Collapsing sets itemType to 2 and leaves isExpanded unchanged.
     */
    override fun collapse() {
        itemType = 2
    }

}
