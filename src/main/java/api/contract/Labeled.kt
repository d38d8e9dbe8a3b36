/*
 * Contract for objects exposing a text label with an untyped value.
 */
package api.contract

interface Labeled {
    val label: String
    val value: Any
}
