/*
 * Holds a map of string keys to lists as LiveData; update edits a mutable copy, then publishes a
 * read-only snapshot.
 */
package app.routing

import androidx.lifecycle.MutableLiveData

class LiveListMap<T> {
    val liveMap: MutableLiveData<Map<String, List<T>>> =
        MutableLiveData<Map<String, List<T>>>(
        emptyMap()
    )

    fun update(block: (MutableMap<String, List<T>>) -> Unit) {
        val map = (liveMap.value ?: emptyMap<String, List<T>>()).toMutableMap()
        block(map)
        liveMap.value = map.toMap()
    }

}
