/*
 * Implements a_2 with no view fields; its b() returns null.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import z4.a_2;

public final class DialogThoughtMenuBinding implements a_2 {
    @Override
    public final View b() {
        return null;
    }
}
