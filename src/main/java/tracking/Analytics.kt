/*
 * Routes events to analytics.Analytics.track.
 */
package tracking

typealias Analytics = analytics.Analytics

/**
 * toTab is sent as label only when label is null.
 */
fun logEvent(eventType: String, category: String? = null, label: String? = null, properties: Map<String, *>? = null, toTab: String? = null) =
    analytics.Analytics.track(eventType, category, label ?: toTab, properties)
