/*
 * When invoked, sets one key of a given map to the stored value.
 */
package app.routing

class LiveMapPut<T>(
    private val key: String,
    private val o: T
) : (MutableMap<String, T>) -> Unit {
    override fun invoke(map: MutableMap<String, T>) {
        map[key] = o
    }
}
