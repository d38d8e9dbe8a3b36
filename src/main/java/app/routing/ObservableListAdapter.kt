/*
 * Holds a list in MutableLiveData and changes it copy-on-write. Each edit copies the current list,
 * changes the copy and publishes a new read-only list, so observers always receive a fresh value.
 */
package app.routing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

open class ObservableListAdapter<T> {
  val items = MutableLiveData<List<T>>(emptyList())

  fun addAll(values: Collection<T>) {
    // Replaces the current contents rather than appending to them.
    items.value = values.map { it }
  }

  fun updateItems(block: (MutableList<T>) -> Unit) {
    // A null value is treated as an empty list.
    val currentItems = items.value?.toMutableList() ?: mutableListOf()
    block(currentItems)
    items.value = currentItems.toList()
  }

  fun clear() {
    items.value = emptyList()
  }

  val getItems get() = items.value!!
  val liveData: LiveData<List<T>> get() = items

  operator fun minusAssign(item: T) {
    updateItems {
      it.remove(item)
    }
  }

  fun removeIf(predicate: (T) -> Boolean) {
    updateItems {
      it.removeIf(predicate)
    }
  }

  /**
   * Same as insert; a null index appends at the end.
   */
  fun add(value: T, index: Int? = null) = insert(value, index)

  fun insert(value: T, index: Int? = null) {
    updateItems {
      if (index != null) it.add(index, value) else it.add(value)
    }
  }

  fun insertAll(values: Collection<T>, index: Int? = null) {
    updateItems {
      if (index != null) it.addAll(index, values) else it.addAll(values)
    }
  }
}
