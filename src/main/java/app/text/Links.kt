package app.text

import android.util.Patterns

/** The web addresses in the text, in the order they appear. */
fun findLinks(text: String): List<String> {
    val matcher = Patterns.WEB_URL.matcher(text)
    val links = ArrayList<String>()
    while (matcher.find()) {
        links.add(matcher.group())
    }
    return links
}
