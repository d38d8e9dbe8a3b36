/*
 * Growable list of type arguments that also serves as a TypedCollection, where the capacity only
 * presizes storage. Each override delegates to ArrayList.
 */
package types.core

import java.util.ArrayList

class TypedList(capacity:Int): ArrayList<TypeArgument>(capacity), TypedCollection {
    override fun contains(element: TypeArgument) = super.contains(element)
    override fun indexOf(element: TypeArgument): Int = super.indexOf(element)
    override fun lastIndexOf(element: TypeArgument): Int = super.lastIndexOf(element)
    override fun remove(element: TypeArgument): Boolean = super.remove(element)
}
