/*
 * Contract for asking whether one simple type subtypes another.
 */
package types.core

interface TypeRelation {

    fun isSubtype(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean

}
