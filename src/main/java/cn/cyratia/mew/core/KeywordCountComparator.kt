/*
 * Orders search keywords ascending by their count in the given map, treating ids missing from it
 * as zero.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodeSearchKeyword

class KeywordCountComparator(private val counts: Map<String, Int>): Comparator<NodeSearchKeyword> {
    override fun compare(o1: NodeSearchKeyword, o2: NodeSearchKeyword) =
        compareValues(counts.getOrDefault(o1.id, 0), counts.getOrDefault(o2.id, 0))
}
