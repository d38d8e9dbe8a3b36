/*
 * Carries the node id, parent id and optional entry for the entry editor, with value equality,
 * hashing and toString over all three fields like a data class.
 */
package app.library

import cn.cyratia.mew.core.models.Library

class NodeLibraryEditEntryParameters constructor(
    val nodeId: String,
    val parentId: String,
    val entry: Library?
) {

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier hash; a null entry contributes 0, so parameters that are
        // equal also hash equally.
        return (((this.nodeId.hashCode() * 31) + this.parentId.hashCode()) * 31) + (entry?.hashCode()
            ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NodeLibraryEditEntryParameters -> false
            else -> {
                when {
                    nodeId != other.nodeId -> false
                    parentId != other.parentId -> false
                    entry != other.entry -> false
                    else -> true
                }
            }
        }
    }

    override fun toString(): String {
        return "NodeLibraryEditEntryParameters(nodeId=$nodeId, parentId=$parentId, entry=$entry)"
    }
}
