/*
 * A SizedCache mapping Object keys to Drawable values, constructed with 10.
 */
package com.google.android.gms.internal.base;

import cache.SizedCache;

import android.graphics.drawable.Drawable;

public final class zak extends SizedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
