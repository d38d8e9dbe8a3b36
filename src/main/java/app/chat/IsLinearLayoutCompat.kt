/*
 * Predicate that is true only for a LinearLayoutCompat instance; null gives false.
 */
package app.chat

import androidx.appcompat.widget.LinearLayoutCompat

private object IsLinearLayoutCompat : (Any?) -> Boolean {
    override fun invoke(v: Any?): Boolean = v is LinearLayoutCompat
}
