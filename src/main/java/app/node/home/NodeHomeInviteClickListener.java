/*
 * Handles three node home taps, selected by the action code. Code 0 opens the invite screen for
 * the current node. Code 1 copies a shareable invite link or starts joining the node, depending on
 * the viewer's role tier, and any other value opens the node management web view. The role, node
 * and current user are read from the fragment's view model at click time.
 */
package app.node.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodeType;
import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel;
import cn.cyratia.mew.ui.node.invite.NodeInviteActivity;
import cn.cyratia.mew.ui.node.manage.NodeManageWebViewActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.config.DomainConfig;

import app.callback.StringConcatUtil;


import app.profile.SnackbarController;

import app.profile.SnackbarVariant;

import toast.ToastHelper;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class NodeHomeInviteClickListener implements View.OnClickListener {
    public final int action;
    public final NodeHomeFragment fragment;

    public NodeHomeInviteClickListener(NodeHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NodeHomeFragment fragment = this.fragment;
                NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = null;
                // getContext is read at click time and returns null for a detached fragment.
                Context context = fragment.getContext();
                fragment.startActivity(context != null ? NodeInviteActivity.Companion.createIntent(context, fragment.getNodeId(), null) : intent);
                return;
            case 1:
                NodeHomeFragment fragment2 = this.fragment;
                NodeHomeFragment.Companion companion2 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Permissions.RoleTier tier = fragment2.getViewModel().roleTierLiveData.getValue();
                // While the tier is not yet loaded (null), the tap does nothing, not even logging.
                if (tier != null) {
                    // Viewers at or above EVERYONE get the invite link; lower tiers take the join
                    // path below.
                    if (tier.atLeast(Permissions.RoleTier.EVERYONE)) {
                        Analytics.logEvent("NodeInfo-NodePage-Invite-Click", "", "node", null, 8);
                        Node node = fragment2.getViewModel().nodeLiveData.getValue();
                        if (node != null) {
                            // A missing node or user skips copying, even though the event was
                            // already logged.
                            Self self = fragment2.getViewModel().currentUserLiveData.getValue();
                            if (self != null) {
                                String concat;
                                // This compares against the enum's ordinal, so reordering NodeType
                                // constants changes which nodes take this branch. Bonfire nodes
                                // are addressed by id, others by node name; for example name cats
                                // and user u1 give the path /n/cats/invite?u=u1.
                                if (node.getNodeType() == NodeType.Bonfire.ordinal()) {
                                    String path = new StringBuilder("/n/").append(node.getId()).append("/invite?u=").append(self.getId()).toString();
                                    Intrinsics.checkNotNullParameter(path, "path");
                                    StringBuilder builder = new StringBuilder("https://");
                                    DomainConfig domainConfig = DomainConfig.INSTANCE;
                                    concat = StringConcatUtil.concat(builder, DomainConfig.INSTANCE.getPrimaryDomain(), path);
                                } else {
                                    String path = new StringBuilder("/n/").append(node.getNodeName()).append("/invite?u=").append(self.getId()).toString();
                                    Intrinsics.checkNotNullParameter(path, "path");
                                    StringBuilder builder = new StringBuilder("https://");
                                    DomainConfig domainConfig = DomainConfig.INSTANCE;
                                    concat = StringConcatUtil.concat(builder, DomainConfig.INSTANCE.getPrimaryDomain(), path);
                                }
                                // The link is copied even when no snackbar can be shown; the
                                // snackbar only confirms the copy.
                                com.blankj.utilcode.util.ClipboardUtils.copyText(concat);
                                SnackbarController snackbarController = ToastHelper.snackbarOrNull(fragment2);
                                if (snackbarController != null) {
                                    snackbarController.showSnack("Mew据点传送链接已复制，快去分享吧", SnackbarVariant.SUCCESS, 1500L);
                                }
                            }
                        }
                    } else {
                        NodeHomeViewModel viewModel = fragment2.getViewModel();
                        NodeJoinClickHandler nodeJoinClickHandler = new NodeJoinClickHandler(fragment2);
                        // Throws if the view model is null, before any coroutine starts.
                        Objects.requireNonNull(viewModel);
                        // Joining runs as a coroutine through the view model's runMain, which gets
                        // a join handler built from this fragment.
                        viewModel.runMain((scope, continuation) -> JoinNodeCoroutineKt.joinNode(viewModel, nodeJoinClickHandler, continuation));
                    }
                }
                return;
            default:
                NodeHomeFragment fragment3 = this.fragment;
                NodeHomeFragment.Companion companion3 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Analytics.logEvent("manage_centrl_manage_click", null, null, null, 14);
                NodeManageWebViewActivity.Launcher launcher = NodeManageWebViewActivity.Launcher;
                // requireContext throws IllegalStateException if the fragment is detached, unlike
                // the getContext checks in the other branches.
                Context requireContext = fragment3.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String nodeId = fragment3.getNodeId();
                Intrinsics.checkNotNullExpressionValue(nodeId, "nodeId");
                launcher.start(requireContext, nodeId);
                return;
        }
    }
}
