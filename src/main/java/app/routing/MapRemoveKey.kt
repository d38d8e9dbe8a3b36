/*
 * When invoked, deletes the stored key from a given map.
 */
package app.routing

class MapRemoveKey<V>(
        val key: String
) : (MutableMap<String, V>) -> Unit {
    override fun invoke(map: MutableMap<String, V>) {
        map.remove(key)
    }
}
