/*
 * Opens a URI with an ACTION_VIEW intent. A null URI does nothing and returns null.
 */
package app.thought

import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class OpenUriAction(private val uri: Uri?, private val contextProvider: () -> Context): Function0<Unit?> {
    override operator fun invoke(): Unit? {
        // The context provider is called only for a non-null URI, so no context is fetched when
        // there is nothing to open.
        return uri?.let {
            try {
                contextProvider().startActivity(Intent(Intent.ACTION_VIEW, it))
            } catch (e: ActivityNotFoundException) {
                // No installed app can view this link.
            }
        }
    }
}
