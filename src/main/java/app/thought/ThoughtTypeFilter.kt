/*
 * Offers two thought filter choices, ALL or MEDIA, without attached behavior.
 */
package app.thought

enum class ThoughtTypeFilter {
    ALL,
    MEDIA
}
