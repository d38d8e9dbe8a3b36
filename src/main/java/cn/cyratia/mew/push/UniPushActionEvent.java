/*
 * Holds a clicked notification's fields, posted by UniPushReceiver over EventBus for
 * UniPushPlugin.
 */
package cn.cyratia.mew.push;

public class UniPushActionEvent {
    String title;
    String description;
    String payload;
    String platform;
}
