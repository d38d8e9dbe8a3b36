/*
 * Extensions that set a view's visibility; setVisibleOrGone picks VISIBLE or GONE from its flag.
 */
package app.util

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) {
    if (visible) setVisible() else setGone()
}
