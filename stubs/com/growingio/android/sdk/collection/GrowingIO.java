// Stand-in for the GrowingIO 2.x SDK (com.growingio.android.sdk): starting keeps the configuration.
package com.growingio.android.sdk.collection;

import android.app.Application;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class GrowingIO extends AbstractGrowingIO {
    public final Configuration configuration;

    GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Starts no event collection, unlike GrowingIO; it only swaps the shared instance.
     */
    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        GrowingIO started = new GrowingIO(configuration);
        instance = started;
        VdsAgent.record("startWithConfiguration", application, configuration.channel);
        return started;
    }
}
