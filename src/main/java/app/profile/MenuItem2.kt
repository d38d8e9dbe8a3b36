/*
 * One menu entry: title, optional action, color variant, optional startIcon.
 */
package app.profile

data class MenuItem2(
    val title: String,
    val action: (() -> Unit)? = null,
    val variant: MenuItemVariant = MenuItemVariant.DEFAULT,
    val startIcon: Int? = null
)
