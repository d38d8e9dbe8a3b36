/*
 * Pairs a pinned-item model with optional text content for display.
 */
package app.node.home

import cn.cyratia.mew.core.models.NodePin

data class NodeHomePinItem(
    val model: NodePin,
    val content: String?
)
