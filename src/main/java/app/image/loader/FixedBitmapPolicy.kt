package app.image.loader

import app.image.size.ImageSize

/**
 * Gives the same fixed answer for every request.
 */
class FixedBitmapPolicy(val allow: Boolean) : androidx.recyclerview.widget.j_2() {
    /**
     * Both checks ignore the request and return allow.
     */
    override fun h(request: ImageSize): Boolean = allow
    override fun i(): Boolean = allow
}
