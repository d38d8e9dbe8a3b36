/*
 * Shows the search bar's clear button while the field holds any text and hides it as GONE, freeing
 * its space, when the field is empty; only afterTextChanged does any work.
 */
package app.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.cyratia.mew.ui.widgets.SearchBar

class SearchBarTextWatcher(private val searchBar: SearchBar) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {

        // A null Editable counts as empty.
        val length = editable?.length ?: 0

        if (length > 0) {
            searchBar.clearButton.visibility = View.VISIBLE
        } else {
            searchBar.clearButton.visibility = View.GONE
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
