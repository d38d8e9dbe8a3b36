package thought

/**
 * Where a thought header shows the topic: as a "#" tag at the top end, or by name after the time.
 */
enum class TopicLocation {
    TOP_END,
    AFTER_TIME
}
