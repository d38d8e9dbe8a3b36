/*
 * Replaces the list at one key with a list copy of the collection.
 */
package app.routing

class MapPutCollection<V>(
    val key: String,
    val values: Collection<V>
): (MutableMap<String, List<V>>) -> Unit {
    override fun invoke(map: MutableMap<String, List<V>>) {
        map[key] = values.toList()
    }
}
