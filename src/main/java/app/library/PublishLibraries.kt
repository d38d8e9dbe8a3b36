/*
 * Looks up each id in the cache and posts the matching libraries to the LiveData, keeping the
 * order of the ids.
 */
package app.library

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.core.models.Library

fun publishLibraries(data: MutableLiveData<List<Library>>, ids: List<String>?, cache: Map<String, Library>) {
    val list: List<Library>
    // Null ids post an empty list. Ids missing from the cache are skipped, and duplicate ids add
    // the library again.
    if (ids != null) {
        val found = mutableListOf<Library>()
        for (id in ids) {
            if (cache[id] != null) {
                found.add(cache[id]!!)
            }
        }
        list = found
    } else {
        list = emptyList()
    }
    data.postValue(list)
}
