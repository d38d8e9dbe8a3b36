/*
 * Lists the four attachment kinds that a composed thought can distinguish.
 */
package app.thought.compose

enum class ComposeAttachmentType {
    IMAGE,
    POST,
    VIDEO,
    EMBED
}
