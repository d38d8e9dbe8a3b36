/*
 * Carries the node id and optional shelf for the shelf editor, with equality, hashing and toString
 * over both fields like a data class.
 */
package app.library

import cn.cyratia.mew.core.models.Library

class NodeLibraryEditShelfParameters constructor(
    val nodeId: String,
    val shelf: Library?
) {

    override fun hashCode(): Int {
        // A null shelf adds 0 to the hash.
        return (this.nodeId.hashCode() * 31) + (shelf?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "NodeLibraryEditShelfParameters(nodeId=$nodeId, shelf=$shelf)"
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NodeLibraryEditShelfParameters -> false
            nodeId != other.nodeId -> false
            shelf != other.shelf -> false
            else -> true
        }
    }
}
