/*
 * Function object removing the element at a fixed list index.
 */
package app.routing

class RemoveAtAction<T>(index: Int) : (MutableList<T>) -> kotlin.Unit {
  private val myIndex = index
  override fun invoke(list: MutableList<T>) {
    list.removeAt(myIndex)
  }
}
