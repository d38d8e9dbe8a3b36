package app.parcel

import android.util.Patterns
import android.webkit.URLUtil

/** The web addresses in this text, in order. */
fun String.extractUrls(): List<String> {
    val list: MutableList<String> = ArrayList()
    val m = Patterns.WEB_URL.matcher(this)
    while (m.find()) {
        if (URLUtil.isValidUrl(m.group())) {
            list.add(m.group())
        }
    }
    return list
}
