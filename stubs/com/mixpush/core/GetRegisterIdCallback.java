// Stand-in for MixPush (com.mixpush.core): receives the registration id, or null on timeout.
package com.mixpush.core;

public abstract class GetRegisterIdCallback {
    public abstract void callback(MixPushPlatform platform);
}
