/*
 * Defers turning the string into a Uri until invoked, and parses again on each call.
 */
package cn.cyratia.mew.ui.node.thread

import android.net.Uri

class ParseUriFunction(private val url: String) : () -> Uri {
    override fun invoke(): Uri = Uri.parse(url)
}
