package app.routing

class MapPutCollection(
    val key: String,
    val values: Collection<Any?>
): (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) {
        // Stores a copy, so later changes to values do not reach the map.
        map[key] = values.toList()
    }
}
