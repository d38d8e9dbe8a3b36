package richtext

/**
 * A link inside a text: the shown text, the annotation tag clicks are looked up by, and the
 * annotation value (the link's target).
 */
data class TextLink(val text: String, val tag: String, val annotation: String)
