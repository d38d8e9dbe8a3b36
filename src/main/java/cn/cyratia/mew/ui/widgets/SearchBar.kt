/*
 * A search field whose clear button appears only while it holds text. The submit listener gets the
 * current text on an editor action or an Enter key release. setButton(true) swaps the bar into a
 * disabled field with a visible button that reports clicks to the body-click listener.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import cn.cyratia.mew.R

class SearchBar(context: Context, attrs: AttributeSet?)
    :FrameLayout(context, attrs, -1) {
    val input: AppCompatEditText
    val button: AppCompatButton
    val clearButton: AppCompatImageButton

    /**
     * The Boolean result says whether the submit was handled, and it is passed back as the event's
     * consumed flag.
     */
    var submitListener: ((String) -> Boolean)? = null
    var bodyClickListener: (() -> Unit)? = null
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.v_node_search_bar, this, true)
        input = view.findViewById(R.id.et_input)!!
        button = view.findViewById(R.id.button)!!
        clearButton = view.findViewById(R.id.btn_clear)!!
        // The clear button is only shown while there is text to clear.
        input.addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        clearButton.setOnClickListener { input.setText("") }
        // `text` here is this bar's own property. With no listener the action returns false, so
        // the keyboard's default handling still runs.
        input.setOnEditorActionListener { _, _, _ -> submitListener?.invoke(text) ?: false }
        // Only the key-up of Enter submits, so one press calls the listener once. Every other key
        // event, Enter key-down included, returns false and is not consumed.
        input.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP &&
                submitListener?.invoke(text) == true
        }
        button.setOnClickListener { bodyClickListener?.invoke() }
    }
    /**
     * True disables typing and shows the button, so taps on the bar go to bodyClickListener
     * instead of editing. False restores editing and hides the button.
     */
    fun setButton(value: Boolean) {
        input.isEnabled = !value
        button.visibility = if(value) View.VISIBLE else View.GONE
    }
    var hint: String
        get() = input.hint.toString()
        set(value) {
            input.hint = value
        }
    var text: String
        get() = input.text.toString()
        set(value) {
            // Setting text fires the TextWatcher above, so the clear button's visibility follows
            // values set in code too.
            input.setText(value, TextView.BufferType.EDITABLE)
        }

    fun setOnSubmitListener(listener: (String) -> Boolean) {
        submitListener = listener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun setOnBodyClickListener(listener: () -> Unit) {
        bodyClickListener = listener
    }
}
