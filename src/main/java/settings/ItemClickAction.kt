/*
 * Calls the given callback with its bound theme mode when invoked.
 */
package settings

class ItemClickAction(
    private val action: (ThemeMode) -> Unit,
    private val item: ThemeMode
) : () -> Unit {
    override fun invoke(): Unit = action(item)
}
