/*
 * Moves the bound item view under the header container looked up within it, ignoring the item.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import cn.cyratia.mew.R
import app.thought.ThoughtItem

class HeaderThoughtItemViewHolder(view: View) :
    DecorationThoughtItemViewHolder(view) {
    override fun bind(item: ThoughtItem?) {
        val container = itemView.findViewById<LinearLayoutCompat>(R.id.header_container)
        val parent = itemView.parent
        if (parent != container) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            if (parent is ViewGroup) {
                parent.removeView(itemView)
            }
            container!!.addView(itemView)
        }
    }
}
