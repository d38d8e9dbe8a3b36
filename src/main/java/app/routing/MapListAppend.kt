package app.routing

class MapListAppend(
        val key: String,
        val action: (MutableList<Any?>) -> Unit
): (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) {
        // A missing or null key starts as an empty list; a non-list value throws
        // ClassCastException.
        val list = ((map[key] ?: emptyList<Any?>()) as List<Any?>).toMutableList()
        action(list)
        map[key] = list.toList()
    }
}
