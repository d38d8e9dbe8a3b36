// Stand-in for the GrowingIO 2.x SDK (com.growingio.android.sdk): records the user id it is given.
package com.growingio.android.sdk.collection;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AbstractGrowingIO {
    static AbstractGrowingIO instance;

    public String userId;

    /** The started instance, or an unstarted one that still records what it is given. */
    public static synchronized AbstractGrowingIO getInstance() {
        if (instance == null) instance = new GrowingIO(null);
        return instance;
    }

    public AbstractGrowingIO setUserId(String userId) {
        this.userId = userId;
        VdsAgent.record("setUserId", userId);
        return this;
    }
}
