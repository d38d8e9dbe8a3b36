/*
 * Requests the latest version from the version API through withIOThenMain. The result is handled
 * under the update state's lock, so concurrent handlers cannot interleave their writes to version
 * and status. The handler stores the returned version, then compares it with a fixed current
 * version to set the update status.
 */
package app.actions

import app.routing.UpdateStatus
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMain
import com.blankj.utilcode.util.LogUtils
import io.github.z4kn4fein.semver.Version
import io.github.z4kn4fein.semver.VersionFormatException
import socket.Service

class VersionFetcher {
    suspend fun getVersion(version: String) {
        val state = CoreAccess.core.updateState
        withIOThenMain(
            { Service.versionApi.version(version) }
        ) { latest ->
            synchronized(state.lock) {
                try {
                    // The fetched version is kept even when parsing below fails.
                    state.version.value = latest

                    val semverFactory = Version
                    val latestVer = semverFactory.parse(latest.version)
                    val currentVer = semverFactory.parse("2.3.1-2")

                    // For example, 2.4.0 and 2.3.1 both exceed the pre-release 2.3.1-2 and give
                    // required or optional by latest.required, while an equal version gives
                    // UP_TO_DATE.
                    if (latestVer > currentVer) {
                        state.status.value =
                            if (latest.required)
                                UpdateStatus.OUTDATED_UPDATE_REQUIRED
                            else
                                UpdateStatus.OUTDATED_UPDATE_OPTIONAL
                    } else
                        state.status.value = UpdateStatus.UP_TO_DATE
                } catch (e: VersionFormatException) {
                    // A parse failure leaves the status unchanged and is only logged.
                    LogUtils.i("VersionStore", "Failed to parse version (latest: ${latest.version}, current: 2.3.1-2): $e")
                }
            }
        }
    }
}
