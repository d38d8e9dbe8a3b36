/*
 * Groups a suspending thought loader with an optional Thought filter and zone.
 */
package app.thought

import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Thought

data class ThoughtListProvider(
    val nextThoughts: suspend (String?, Int) -> ThoughtListProviderResult,
    val filter: ((Thought) -> Boolean)?,
    val zone: NodeZone?
)
