/*
 * Funnels every analytics event into one VdsAgent.record call with the kind "track". track,
 * logEvent and trackEvent take the same ten arguments, and the latter two forward them unchanged,
 * so each name records the same event. The five-argument forms pass on only the first four
 * arguments. The top-level track and trackEvent let Kotlin callers skip the object name, but they
 * reach only the first eight arguments.
 */
package analytics

import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * Product analytics events. Each event is handed to the GrowingIO stand-in's recorder with its
 * name, category, label and properties; the named forms callers use (page, referrerPage, action,
 * value, params, data) fill the same fields.
 */
object Analytics {
    @JvmStatic
    @JvmOverloads
    fun track(
        eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null,
        page: String? = null, referrerPage: String? = null, action: String? = null, value: String? = null,
        params: Map<String, *>? = null, data: Any? = null,
    ) {
        // properties wins over params, and both null gives an empty map. data and page are
        // appended as "data" and "page", with page falling back to referrerPage, and these
        // override the same keys from the map. Example: params {a=1} with referrerPage "home"
        // gives {a=1, page=home}.
        val props = (properties ?: params).orEmpty() + listOfNotNull(data?.let { "data" to it }, (page ?: referrerPage)?.let { "page" to it })
        // The label falls back to action, then to value; when all three are null the label
        // recorded is null.
        VdsAgent.record("track", eventType, category, label ?: action ?: value, props)
    }

    /** The decompiled default-argument call form: bits 1..3 of mask mark the omitted arguments. */
    @JvmStatic
    fun track(eventType: String, category: String?, label: String?, properties: Map<String, *>?, mask: Int) =
        track(eventType, category, label, properties)

    @JvmStatic
    @JvmOverloads
    fun logEvent(
        eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null,
        page: String? = null, referrerPage: String? = null, action: String? = null, value: String? = null,
        params: Map<String, *>? = null, data: Any? = null,
    ) = track(eventType, category, label, properties, page, referrerPage, action, value, params, data)

    @JvmStatic
    fun logEvent(eventType: String, category: String?, label: String?, properties: Map<String, *>?, mask: Int) =
        track(eventType, category, label, properties)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null,
        page: String? = null, referrerPage: String? = null, action: String? = null, value: String? = null,
        params: Map<String, *>? = null, data: Any? = null,
    ) = track(eventType, category, label, properties, page, referrerPage, action, value, params, data)

    @JvmStatic
    fun trackEvent(eventType: String, category: String?, label: String?, properties: Map<String, *>?, mask: Int) =
        track(eventType, category, label, properties)
}

fun track(
    eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null,
    page: String? = null, referrerPage: String? = null, action: String? = null, value: String? = null,
) = Analytics.track(eventType, category, label, properties, page, referrerPage, action, value)

fun trackEvent(
    eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null,
    page: String? = null, referrerPage: String? = null, action: String? = null, value: String? = null,
) = Analytics.track(eventType, category, label, properties, page, referrerPage, action, value)
