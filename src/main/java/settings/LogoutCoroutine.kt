/*
 * Suspends while the core user repository logs out, returning its result.
 */
package settings

import cn.cyratia.mew.core.CoreAccess

internal suspend fun logoutCoroutine() =
        CoreAccess.getCore().services.userRepository.logout()
