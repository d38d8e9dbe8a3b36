package app.routing

class ListRemove(
    val item: Any?
) : (MutableList<Any?>) -> Unit {
    override fun invoke(list: MutableList<Any?>) {
        // Removes only the first equal element and does nothing if none matches.
        list.remove(item)
    }
}
