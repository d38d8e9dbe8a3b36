package app.library

import app.profile.TreeNode
import cn.cyratia.mew.core.models.Library

/**
 * Tree node over a Library; its children are foldedItems, which may be null.
 */
data class LibraryItem constructor(
    val isHeader: Boolean,
    val itemData: Library?,
    val foldedItems: List<LibraryItem>?,
    private var isExpanded: Boolean,
    var itemType: Int
) : TreeNode() {

    override fun getType(): Int = itemType

    override fun getChildren(): List<LibraryItem>? = foldedItems

    override fun getValue(): Library? = itemData

    override fun isNodeExpanded(): Boolean = this.isExpanded

    override fun isNodeHeader(): Boolean = this.isHeader

    override fun setExpanded(expanded: Boolean) {
        this.isExpanded = expanded
    }

    /**
     * Collapsing sets the type to 2 and leaves isExpanded unchanged.
     */
    override fun collapse() {
        itemType = 2
    }

}
