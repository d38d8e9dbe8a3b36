package thoughtcompose

/**
 * Where a new thought goes: the author's personal page or a topic of a node.
 */
enum class ThoughtDestinationType {
    PERSONAL,
    TOPIC
}
