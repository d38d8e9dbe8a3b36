// Stand-in for MixPush (com.mixpush.core): what a provider registers for.
package com.mixpush.core;

public enum RegisterType {
    notification, passThrough, all
}
