/*
 * Supplies the coroutine scope that the lifecycle launch helpers cast owners to reach.
 */
package cn.cyratia.mew.core

import kotlinx.coroutines.CoroutineScope

interface LifecycleScopeProvider {
    val scope: CoroutineScope
}
