/*
 * An interface exposing one read-only value of type Any.
 */
package provider

interface IntValueProvider {
    val value: Any
}
