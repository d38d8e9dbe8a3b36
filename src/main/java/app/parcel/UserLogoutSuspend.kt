/*
 * Logs the current user out through the core user repository. Exceptions from `logout` are not
 * caught here.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess

internal suspend fun userLogoutSuspend() {
    val service = CoreAccess.getCore().services.userRepository
    service.logout()
}
