/*
 * Orders keywords by their position in the map; ids missing from the map compare as null and sort
 * first.
 */
package app.nodesearch

import cn.cyratia.mew.core.models.NodeSearchKeyword

class NodeSearchKeywordOrderComparator<T>(private val positions: Map<String, Int>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(positions[(a as NodeSearchKeyword).id], positions[(b as NodeSearchKeyword).id])
}
