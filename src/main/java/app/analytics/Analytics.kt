/*
 * Re-exports Analytics here together with a trackEvent shorthand.
 */
package app.analytics

typealias Analytics = analytics.Analytics

/**
 * value becomes the label only when label is null.
 */
fun trackEvent(eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null, value: String? = null) =
    analytics.Analytics.track(eventType, category, label, properties, value = value)
