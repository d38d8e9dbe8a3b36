package app.routing

class RemoveAtAction(index: Int) : (MutableList<Any?>) -> kotlin.Unit {
  private val myIndex = index
  override fun invoke(list: MutableList<Any?>) {
    // Throws IndexOutOfBoundsException when the list is shorter than the index.
    list.removeAt(myIndex)
  }
}
