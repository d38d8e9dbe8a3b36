/*
 * Holds the parse-link fragment's root, a nested top actionbar binding and a link text field, all
 * passed to the constructor; b() returns the root.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;

public final class FragmentParseLinkBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final VActionbarTopFilledbtnBinding actionbar;
    public final AppCompatEditText linkInput;

    /**
     * Fields are stored as given, with no null checks.
     */
    public FragmentParseLinkBinding(ConstraintLayout rootView, VActionbarTopFilledbtnBinding actionbar, AppCompatEditText linkInput) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.linkInput = linkInput;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
