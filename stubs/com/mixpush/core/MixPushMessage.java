// Stand-in for MixPush (com.mixpush.core): a delivered push message.
package com.mixpush.core;

public class MixPushMessage {
    private final String title;
    private final String description;
    private final String payload;
    private final String platform;

    public MixPushMessage(String title, String description, String payload, String platform) {
        this.title = title;
        this.description = description;
        this.payload = payload;
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPayload() {
        return payload;
    }

    public String getPlatform() {
        return platform;
    }
}
