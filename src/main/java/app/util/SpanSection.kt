/*
 * Text section with a tag, defaulting to "url", and an annotation that defaults to the text
 * itself.
 */
package app.util

data class SpanSection(
  val text: String,
  val tag: String = "url",
  val annotation: String = text,
)
