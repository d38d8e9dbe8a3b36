package app.actions

/**
 * The order of a library's thoughts, sent as "asc" or "desc".
 */
enum class ComparisonOrder {
    ASCENDING,
    DESCENDING
}
