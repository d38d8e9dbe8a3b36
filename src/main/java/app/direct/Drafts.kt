package app.direct

/**
 * Unsent direct-chat text by peer user id, kept while the process lives. A chat screen restores
 * from saved and writes its edits to pending; both name the same map.
 */
class Drafts {
    val pending = mutableMapOf<String, String>()
    val saved: Map<String, String> get() = pending
}
