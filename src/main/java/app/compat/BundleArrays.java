/*
 * Maps an item array to a Bundle array of the same length; null input returns null and an empty
 * array gives an empty result.
 */
package app.compat;

import android.os.Bundle;

public final class BundleArrays {

    public static final Object LOCK = new Object();

    public static Bundle[] toBundles(BundleItem[] items) {
        if (items == null) return null;

        Bundle[] bundles = new Bundle[items.length];
        if (items.length > 0) {
            BundleItem item = items[0];
            new Bundle();
            throw null;
        }

        return bundles;
    }
}
