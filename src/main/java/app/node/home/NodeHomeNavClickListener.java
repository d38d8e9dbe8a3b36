/*
 * Dispatches three navigation taps on the node home, by action code. Code 0 opens the node detail
 * screen, and code 1 opens the member list unless the viewer's tier is GUEST or lower. Any other
 * value opens node search. Each of these screens receives the fragment's node id under the
 * intent_node_id extra.
 */
package app.node.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.home.NoPermissionDialog;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class NodeHomeNavClickListener implements View.OnClickListener {
    public final int action;
    public final NodeHomeFragment fragment;

    public NodeHomeNavClickListener(NodeHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Starts at 1 and is used in case 1 as a flag meaning the no-permission dialog should be
        // shown.
        int i = 1;
        switch (this.action) {
            case 0:
                NodeHomeFragment fragment = this.fragment;
                NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = null;
                Context context3 = fragment.getContext();
                if (context3 != null) {
                    NodeDetailActivity.Companion companion2 = NodeDetailActivity.Companion;
                    String nodeId = fragment.getNodeId();
                    Intrinsics.checkNotNullExpressionValue(nodeId, "nodeId");
                    intent = new Intent(context3, NodeDetailActivity.class);
                    intent.putExtra("intent_node_id", nodeId);
                }
                // The intent is null when the fragment had no context, and then the tap does
                // nothing.
                if (intent != null) {
                    fragment.startActivity(intent);
                }
                return;
            case 1:
                NodeHomeFragment fragment2 = this.fragment;
                NodeHomeFragment.Companion companion3 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Permissions.RoleTier tier = fragment2.getViewModel().roleTierLiveData.getValue();
                // The flag stays 1 only when a tier is loaded and is at most GUEST. A null tier
                // clears it, so while the tier is unloaded the member list still opens.
                if (tier == null || !tier.atMost(Permissions.RoleTier.GUEST)) {
                    i = 0;
                }
                if (i != 0) {
                    // Blocked viewers see the dialog and no activity starts.
                    fragment2.getNoPermissionDialog().show();
                    return;
                }
                NodeMemberListActivity.Companion companion4 = NodeMemberListActivity.Companion;
                // requireContext throws if the fragment is detached, whereas the other two
                // branches skip silently.
                Context requireContext = fragment2.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String nodeId = fragment2.getNodeId();
                Intrinsics.checkNotNullExpressionValue(nodeId, "nodeId");
                Intent intent2 = new Intent(requireContext, NodeMemberListActivity.class);
                intent2.putExtra("intent_node_id", nodeId);
                fragment2.startActivity(intent2);
                return;
            default:
                NodeHomeFragment fragment3 = this.fragment;
                NodeHomeFragment.Companion companion5 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                // Only this branch logs an analytics event; the detail and member-list branches do
                // not.
                Analytics.logEvent("search_node_search_click", null, null, null, 14);
                Context context2 = fragment3.getContext();
                if (context2 != null) {
                    NodeSearchLandingActivity.Companion companion6 = NodeSearchLandingActivity.Companion;
                    String nodeId2 = fragment3.getNodeId();
                    Intrinsics.checkNotNullExpressionValue(nodeId2, "nodeId");
                    Intent intent3 = new Intent(context2, NodeSearchLandingActivity.class);
                    intent3.putExtra("intent_node_id", nodeId2);
                    fragment3.startActivity(intent3);
                }
                return;
        }
    }
}
