package app.nodesearch

import app.util.ToastHelper
import cn.cyratia.mew.core.models.NodeSearchKeyword

class NodeSearchKeywordOrderComparator<T>(private val positions: Map<String, Int>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = ToastHelper.compareValues(positions[(a as NodeSearchKeyword).id], positions[(b as NodeSearchKeyword).id])
}
