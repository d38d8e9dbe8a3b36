/*
 * Lets code here use analytics.Analytics under a short name.
 */
package cn.cyratia.mew.utils

typealias Analytics = analytics.Analytics
