/*
 * Watches the node home app bar's scroll offset. It sets the fragment's loadingState to true once
 * the bar has collapsed so far that no more than the header rows' height of scroll range is left.
 * The header height is measured again on every offset change, so showing or hiding a row takes
 * effect on the next scroll event.
 */
package app.node.home;

import android.view.View;

import cn.cyratia.mew.databinding.FragmentNodeHomeBinding;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class NodeHomeAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final FragmentNodeHomeBinding binding;
    public final NodeHomeFragment fragment;

    public NodeHomeAppBarListener(FragmentNodeHomeBinding binding, NodeHomeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        FragmentNodeHomeBinding fragmentNodeHomeBinding = this.binding;
        NodeHomeFragment fragment = this.fragment;
        NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
        Intrinsics.checkNotNullParameter(fragmentNodeHomeBinding, "$b");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only visible header rows count towards the collapsible height
        View rvPins = fragmentNodeHomeBinding.rvPins;
        Intrinsics.checkNotNullExpressionValue(rvPins, "b.rvPins");
        int pinsHeight = rvPins.getVisibility() == View.VISIBLE ? fragmentNodeHomeBinding.rvPins.getMeasuredHeight() : 0;
        View rvActiveMembers = fragmentNodeHomeBinding.rvActiveMembers;
        Intrinsics.checkNotNullExpressionValue(rvActiveMembers, "b.rvActiveMembers");
        int activeMembersHeight = rvActiveMembers.getVisibility() == View.VISIBLE ? fragmentNodeHomeBinding.rvActiveMembers.getMeasuredHeight() : 0;
        View tlTabLayout = fragmentNodeHomeBinding.tlTabLayout;
        Intrinsics.checkNotNullExpressionValue(tlTabLayout, "b.tlTabLayout");
        // The tab strip's height is added after the pins and active-members rows, and it also
        // counts only while visible.
        int headerHeight = pinsHeight + activeMembersHeight + (tlTabLayout.getVisibility() == View.VISIBLE ? fragmentNodeHomeBinding.tlTabLayout.getMeasuredHeight() : 0);
        // The offset runs from 0 when expanded to minus the total range when collapsed. With a
        // range of 600 and a header of 200, an offset of -400 gives 0 and sets true, while -399
        // gives 1 and sets false.
        int remaining = appBarLayout.getTotalScrollRange() + offset - headerHeight;
        // The value is written on every offset callback, even when the boolean has not changed.
        fragment.loadingState.setValue(remaining <= 0);
    }
}
