/*
 * On every app bar offset change, uses the sector bar's position on screen to choose between a
 * sticky copy of the sector header and the header divider. The two are never shown together. The
 * offset argument does not enter the decision.
 */
package app.ui.home;

import android.view.View;

import checks.NullChecks;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.home.MainActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 *  AppBarLayout偏移监听
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final LayoutMainBodyBinding binding;

    public AppBarOffsetListener(LayoutMainBodyBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        LayoutMainBodyBinding binding = this.binding;
        boolean redirectPending = MainActivity.pendingRedirect;
        NullChecks.checkParameterNotNull(binding, "$body");
        // getLocationOnScreen fills x and then y, and only the y value is tested.
        int[] location = new int[2];
        binding.clSectorBar.getLocationOnScreen(location);
        // A top at or above the screen edge counts as scrolled under: y = -12 or 0 shows the
        // sticky header, and y = 40 shows the divider.
        if (location[1] <= 0) {
            View stickyHeader = binding.layoutStickySector.getRoot();
            stickyHeader.setVisibility(View.VISIBLE);
            // Each visibility change is mirrored to VdsAgent with the raw constant, 0 for VISIBLE
            // and 8 for GONE.
            VdsAgent.onSetViewVisibility(stickyHeader, 0);
            View divider = binding.headerDivider;
            divider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(divider, 8);
            return;
        }
        View stickyHeader = binding.layoutStickySector.getRoot();
        stickyHeader.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(stickyHeader, 8);
        View divider = binding.headerDivider;
        divider.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(divider, 0);
    }
}
