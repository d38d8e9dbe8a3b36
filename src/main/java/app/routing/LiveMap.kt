/*
 * Keeps a string-keyed map inside LiveData and changes it only by replacing the whole value.
 * Writes go through update, which copies the current map, runs an edit function such as the put,
 * put-all or remove classes, and publishes a read-only copy. Readers can take the current map or
 * observe a single key.
 */
package app.routing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

open class LiveMap<T> {
    val liveMap: MutableLiveData<Map<String, T>> = MutableLiveData(emptyMap())
    val liveData: LiveData<Map<String, T>> get() = liveMap

    /**
     * For example, put("a", 1) on an empty map copies {}, adds the entry and publishes {a=1}.
     */
    @Synchronized
    fun update(block: (MutableMap<String, T>) -> Unit) {
        val map = (liveMap.value ?: emptyMap<String, T>()).toMutableMap()
        block(map)
        liveMap.value = map.toMap()
    }

    open fun put(key: String, value: T) {
        update(LiveMapPut(key, value))
    }


    operator fun set(key: String, value: T) = put(key, value)

    operator fun get(key: String): T? {
        return liveMap.value?.get(key)
    }

    fun getMap(): Map<String, T> {
        return liveMap.value!!
    }
    val map: Map<String, T> @JvmName("map") get() = getMap()

    /**
     * A key that is missing maps to null, and repeated equal values are not emitted again.
     */
    fun observe(key: String): LiveData<T> {
        @Suppress("UNCHECKED_CAST")
        val kList = liveMap.map { it[key] as T }
        return kList.distinctUntilChanged()
    }

    open fun putAll(map: Map<out String, T>) {
        update(LiveMapPutAll(map))
    }

    fun clear() {
        liveMap.value = emptyMap()
    }

    fun remove(key: String) {
        update(LiveMapRemove(key))
    }
}
