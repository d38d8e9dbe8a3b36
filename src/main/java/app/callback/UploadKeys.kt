package app.callback

typealias CallbackKeys = UploadKeys

/**
 * Keys of the profile editor's upload states: 1 is the avatar, 2 the background.
 */
object UploadKeys {
    fun keyOf(index: Int) = when (index) {
        1 -> "avatar"
        2 -> "background"
        else -> "image_$index"
    }

    fun keyFor(index: Int) = keyOf(index)
}
