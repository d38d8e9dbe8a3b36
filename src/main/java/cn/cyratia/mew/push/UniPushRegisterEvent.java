/*
 * Holds a successful registration's platform name and id, posted over EventBus for UniPushPlugin.
 */
package cn.cyratia.mew.push;

public class UniPushRegisterEvent {
    String platform;
    String regId;
}
