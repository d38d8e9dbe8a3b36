/*
 * Reacts to observed values for NodeDetailActivity in one of two ways, chosen by type. Type 0
 * takes a LoadState and switches the loading indicator, error layout, body and navigation bar
 * between shown and hidden. Any other type takes the moderator list, hides its title when the list
 * is empty and passes the list to the moderator adapter.
 */
package ui.node.detail;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;

import app.util2.LoadState;

import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.databinding.ActivityNodeDetailBinding;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

import ui.compose.util.LayoutUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class NodeDetailLoadingObserver implements Observer {
    /**
     * 0 selects the load-state branch, and every other value selects the moderator branch.
     */
    public final /* synthetic */ int type;
    public final /* synthetic */ NodeDetailActivity activity;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                BaseActivity baseActivity = this.activity;
                LoadState loadState = (LoadState) obj;
                NodeDetailActivity.Companion companion = NodeDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                View view = ((ActivityNodeDetailBinding) baseActivity.getBinding()).loadIndicator;
                // States are compared by identity, so a null or unlisted state hides the indicator
                // and the error and leaves the body and the bar invisible.
                int loadingVisibility = loadState == LoadState.LOADING ? View.VISIBLE : View.GONE;
                view.setVisibility(loadingVisibility);
                // Each setVisibility is followed by VdsAgent.onSetViewVisibility with the same
                // view and value.
                VdsAgent.onSetViewVisibility(view, loadingVisibility);
                View view2 = ((ActivityNodeDetailBinding) baseActivity.getBinding()).layoutNodeError.root;
                int failureVisibility = loadState == LoadState.FAILURE ? View.VISIBLE : View.GONE;
                view2.setVisibility(failureVisibility);
                VdsAgent.onSetViewVisibility(view2, failureVisibility);
                View view3 = ((ActivityNodeDetailBinding) baseActivity.getBinding()).svBody;
                // For example, LOADING gives indicator VISIBLE, error GONE, body and bar
                // INVISIBLE, and FAILURE swaps indicator and error; body and bar use INVISIBLE
                // rather than GONE, so they keep their layout space while hidden.
                int contentVisibility = loadState == LoadState.SUCCESS ? View.VISIBLE : View.INVISIBLE;
                view3.setVisibility(contentVisibility);
                VdsAgent.onSetViewVisibility(view3, contentVisibility);
                View view4 = ((ActivityNodeDetailBinding) baseActivity.getBinding()).clNavigationBar;
                int secondaryVisibility = loadState == LoadState.SUCCESS ? View.VISIBLE : View.INVISIBLE;
                view4.setVisibility(secondaryVisibility);
                VdsAgent.onSetViewVisibility(view4, secondaryVisibility);
                return;
            default:
                NodeDetailActivity nodeDetailActivity = this.activity;
                List moderators = (List) obj;
                NodeDetailActivity.Companion companion2 = NodeDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(nodeDetailActivity, "this$0");
                LinearLayoutCompat linearLayoutCompat = nodeDetailActivity.getBinding().llModTitle;
                Intrinsics.checkNotNullExpressionValue(linearLayoutCompat, "binding.llModTitle");
                // A null list throws here, before the title or the adapter is touched.
                Intrinsics.checkNotNullExpressionValue(moderators, "it");
                LayoutUtilsKt.setVisibleOrGone(linearLayoutCompat, !moderators.isEmpty());
                // The adapter receives the same list object, even when it is empty.
                nodeDetailActivity.getModeratorAdapter().setList(moderators);
                return;
        }
    }

    public /* synthetic */ NodeDetailLoadingObserver(NodeDetailActivity nodeDetailActivity, int i) {
        this.type = i;
        this.activity = nodeDetailActivity;
    }
}
