package click

import android.view.View

/** Sets a view's click listener from a lambda. */
object ClickBinder {
    @JvmStatic
    fun bind(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener { onClick(it) }
    }
}
