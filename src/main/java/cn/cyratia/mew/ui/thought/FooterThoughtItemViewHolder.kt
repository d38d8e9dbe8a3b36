/*
 * On each bind, asks the provider whether the end was reached and shows either the end text or the
 * loading indicator.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import cn.cyratia.mew.R
import app.thought.ThoughtItem

class FooterThoughtItemViewHolder(view: View,private val endStateProvider:()->Boolean) : DecorationThoughtItemViewHolder(view) {

    override fun bind(item: ThoughtItem?) {
        setVisible(R.id.text_reach_end,endStateProvider())
        setVisible(R.id.load_indicator,!endStateProvider())
    }
}
