/*
 * User push and timeframe settings, read by Gson through the snake_case keys given in
 * SerializedName.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

data class UserSettings(
    @SerializedName("global_push_mode")
    val globalPushMode: GlobalPushMode?,
    @SerializedName("timeframe")
    val timeFrame: TimeFrame? = null,
    override val objects: Objects? = null
) : WithObjectsTrait {
    companion object {
        /**
         * Uses the default push mode and leaves the timeframe unset.
         */
        fun createDefault() = UserSettings(
            globalPushMode = GlobalPushMode.createDefault(),
            timeFrame = null
        )
    }
}
