package cn.cyratia.mew.app

import com.mixpush.core.GetRegisterIdCallback
import com.mixpush.core.MixPushPlatform

/**
 * Given to MixPush's register id check at startup. Its callback does nothing.
 */
class PostStartupTask : GetRegisterIdCallback() {
    override fun callback(platform: MixPushPlatform?) {}
}
