/*
 * Updates NodeDetailActivity from observed values, with type choosing the branch. Type 0 takes a
 * role tier: for a loaded node of node type 0 it applies role-based visibility, then shows the
 * recruit icon with one label when the tier is at least EVERYONE, and otherwise hides the icon and
 * shows a different label. Any other type installs a new click dispatcher on the header's action
 * button.
 */
package ui.node.detail;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import app.clicks.ViewClickDispatcher;

import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.core.models.Member;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.databinding.ActivityNodeDetailBinding;
import cn.cyratia.mew.databinding.LayoutNodeDetailHeaderBinding;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;

import ui.compose.util.LayoutUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class NodeDetailObserver implements Observer {
    /**
     * 0 selects the role-tier branch, and any other value selects the member branch.
     */
    public final /* synthetic */ int type;
    public final /* synthetic */ NodeDetailActivity activity;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                NodeDetailActivity nodeDetailActivity = this.activity;
                Permissions.RoleTier roleTier = (Permissions.RoleTier) obj;
                NodeDetailActivity.Companion companion = NodeDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(nodeDetailActivity, "this$0");
                // A null tier leaves the screen unchanged.
                if (roleTier != null) {
                    Node node = (Node) nodeDetailActivity.getViewModel().nodeLiveData.getValue();
                    // If nodeLiveData holds no node yet, or the node type is not 0,
                    // applyRoleVisibility is skipped, but the header below is still updated.
                    if (node != null && node.getNodeType() == 0) {
                        nodeDetailActivity.applyRoleVisibility(roleTier);
                    }
                    LayoutNodeDetailHeaderBinding layoutNodeDetailHeaderBinding = nodeDetailActivity.getBinding().layoutHeader;
                    // A tier at EVERYONE or above shows ivRecruitIcon; a lower tier hides it
                    // through setGone and switches tvRecruit to the other label.
                    if (roleTier.atLeast(Permissions.RoleTier.EVERYONE)) {
                        AppCompatImageView appCompatImageView = layoutNodeDetailHeaderBinding.ivRecruitIcon;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "ivRecruitIcon");
                        LayoutUtilsKt.setVisible(appCompatImageView);
                        layoutNodeDetailHeaderBinding.tvRecruit.setText("招募");
                    } else {
                        AppCompatImageView appCompatImageView2 = layoutNodeDetailHeaderBinding.ivRecruitIcon;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "ivRecruitIcon");
                        LayoutUtilsKt.setGone(appCompatImageView2);
                        layoutNodeDetailHeaderBinding.tvRecruit.setText("申请加入");
                    }
                    return;
                }
                return;
            default:
                BaseActivity baseActivity = this.activity;
                // The Member value is never read: every emission, null included, replaces the
                // action button's listener with a fresh ViewClickDispatcher of kind 6.
                Member member = (Member) obj;
                NodeDetailActivity.Companion companion2 = NodeDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                ((ActivityNodeDetailBinding) baseActivity.getBinding()).layoutHeader.actionButton.setOnClickListener(
                        new ViewClickDispatcher(baseActivity, 6));
                return;
        }
    }

    public /* synthetic */ NodeDetailObserver(NodeDetailActivity nodeDetailActivity, int i) {
        this.type = i;
        this.activity = nodeDetailActivity;
    }
}
