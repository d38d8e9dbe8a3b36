/*
 * Stores a string and parses it into a Uri each time it is invoked.
 */
package cn.cyratia.mew.ui.direct

import android.net.Uri

class ParseUriFunction(private val uriString: String) : () -> Uri {
    override fun invoke(): Uri = Uri.parse(uriString)
}
