package app.services;

import cn.cyratia.mew.core.CoreAccess;

import sc.g_2;

public final class CurrentUserCheck {
    /**
     * Reads the core user id on every call instead of caching it.
     */
    public static final boolean isCurrentUser(String userId) {
        return g_2.f0(userId, CoreAccess.getCore().getUserId());
    }
}
