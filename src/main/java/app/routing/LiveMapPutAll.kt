/*
 * When invoked, copies every entry of the stored map into the target map.
 */
package app.routing

class LiveMapPutAll<T>(
    private val map: Map<out String, T>
) : (MutableMap<String, T>) -> Unit {
    override fun invoke(map: MutableMap<String, T>) {
        map.putAll(this.map)
    }
}
