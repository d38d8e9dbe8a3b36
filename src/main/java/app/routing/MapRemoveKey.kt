package app.routing

class MapRemoveKey(
        val key: String
) : (MutableMap<String, Any?>) -> Unit {
    /**
     * Absent keys are ignored, and other entries stay untouched.
     */
    override fun invoke(map: MutableMap<String, Any?>) {
        map.remove(key)
    }
}
