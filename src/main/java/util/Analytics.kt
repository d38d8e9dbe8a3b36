/*
 * Lets code in this package name analytics.Analytics as Analytics.
 */
package util

typealias Analytics = analytics.Analytics
