/*
 * Wraps a callback as an HourMinute function type by delegating invoke.
 */
package app.profile

import cn.cyratia.mew.core.models.HourMinute

class HourMinuteListener(private val callback: (text: HourMinute) -> Unit) :
    (HourMinute) -> Unit by callback
