/*
 * Creates a plain RecyclerView for a context; FACTORY is one shared instance exposed as a Java
 * static field.
 */
package app.chat.thread

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewFactory : (Context) -> RecyclerView {
    companion object {
        @JvmField
        val FACTORY = RecyclerViewFactory()
    }

    override fun invoke(context: Context) = RecyclerView(context)
}
