/*
 * Iterates a list without end, each iterator keeping its own position.
 */
package app.routing

class CyclicList<T>(iterable: Iterable<T>) : Iterable<T> {
  val items = iterable as List<T>

  override fun iterator() = CyclicIterator()

  inner class CyclicIterator : Iterator<T> {
    private var position = 0
    override fun hasNext() = true

    override fun next(): T {
      // Wraps to the start, so items a, b yield a, b, a, b.
      if (position >= items.size) position = 0
      return items[position++]
    }
  }
}
