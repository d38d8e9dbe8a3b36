/*
 * Passes any clicked link to the owner's optional callback with false, ignoring the view.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import app.thought.ThoughtCallbacks

class LinkClickHandler(
    private val owner: ThoughtCallbacks
) : (String, View) -> Unit {
    override fun invoke(link: String, view: View) {
        owner.onLinkClick?.invoke(false, link)
    }

}
