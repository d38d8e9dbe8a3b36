package app.routing

class MapListAppend<V>(
        val key: String,
        val action: (MutableList<V>) -> Unit
): (MutableMap<String, List<V>>) -> Unit {
    override fun invoke(map: MutableMap<String, List<V>>) {
        // A missing key starts as an empty list.
        val list = (map[key] ?: emptyList()).toMutableList()
        action(list)
        map[key] = list.toList()
    }
}
