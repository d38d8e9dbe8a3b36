/*
 * When invoked, deletes the stored key from a given map.
 */
package app.routing

class LiveMapRemove<T>(
    private val key: String
) : (MutableMap<String, T>) -> Unit {
    override fun invoke(map: MutableMap<String, T>) {
        map.remove(key)
    }
}
