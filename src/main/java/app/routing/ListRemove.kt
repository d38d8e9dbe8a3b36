/*
 * Removes one matching element from a given list when invoked.
 */
package app.routing

class ListRemove<V>(
    val item: V
) : (MutableList<V>) -> Unit {
    override fun invoke(list: MutableList<V>) {
        list.remove(item)
    }
}
