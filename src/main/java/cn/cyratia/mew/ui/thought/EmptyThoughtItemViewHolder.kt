/*
 * Binding ignores the item and sets the EmptyPlaceholder view's type to the PlaceholderType fixed
 * at construction.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import app.profile.PlaceholderType
import app.thought.ThoughtItem

class EmptyThoughtItemViewHolder(view: View,private val placeholder:PlaceholderType) :
    DecorationThoughtItemViewHolder(view) {
    override fun bind(item: ThoughtItem?) {
        getView<EmptyPlaceholder>(R.id.v_empty).type = (
           placeholder
        )
    }
}
