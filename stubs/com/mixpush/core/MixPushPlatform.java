// Stand-in for MixPush (com.mixpush.core): a push platform and the registration id it gave.
package com.mixpush.core;

public class MixPushPlatform {
    private final String platformName;
    private final String regId;

    public MixPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return "MixPushPlatform{platformName='" + platformName + "', regId='" + regId + "'}";
    }
}
