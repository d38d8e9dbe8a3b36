/*
 * Reports whether a given user id matches the core's signed-in user id, comparing the two
 * null-safely.
 */
package app.services;

import cn.cyratia.mew.core.CoreAccess;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentUserCheck {
    public static final boolean isCurrentUser(String userId) {
        return Intrinsics.areEqual(userId, CoreAccess.getCore().getUserId());
    }
}
