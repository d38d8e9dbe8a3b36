/*
 * Base for tree items shown by a multi-type adapter; the self-referencing N keeps children typed
 * as the concrete node class.
 */
package app.profile

import com.chad.library.adapter.base.entity.MultiItemEntity as TypedItem

abstract class TreeNode<N : TreeNode<N, I>, I> : TypedItem {

    // 是否是叶子
    abstract val isLeaf: Boolean

    // 值
    abstract val value: I

    // 获取子项
    abstract val children: List<N>

    // 是否被选中
    abstract var isExpanded: Boolean

    abstract fun collapse()
}
