/*
 * Holds the node id and library id that identify one library entry.
 */
package app.library

data class NodeLibraryEntryParameters (
        val nodeId: String,
        val libId: String
        )
