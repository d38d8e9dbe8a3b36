package app.routing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.j_2
import app.callback.TaggedListener

open class LiveMap<T> : j_2() {
    val liveMap: MutableLiveData<Map<String, T>> = MutableLiveData(emptyMap())

    /**
     * Edits a copy and then publishes a read-only snapshot, so observers never see a map
     * mid-change. setValue requires the main thread.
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


    operator fun get(key: String): T? {
        return liveMap.value?.get(key)
    }

    fun getMap(): Map<String, T> {
        return liveMap.value!!
    }
    fun observe(key: String): LiveData<T> {
        val kList = Transformations.map(liveMap, TaggedListener(key, 21))
        // Equal consecutive values are not re-emitted.
        return Transformations.distinctUntilChanged(kList)
    }

    open fun putAll(map: Map<String, T>) {
        update(LiveMapPutAll(map))
    }

    fun clear() {
        liveMap.value = emptyMap()
    }

    fun remove(key: String) {
        update(LiveMapRemove(key))
    }
}
