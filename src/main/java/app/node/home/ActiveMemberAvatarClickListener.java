/*
 * Handles a tap on a member's avatar in the node home's active-member list. It logs an analytics
 * event, then passes three values to the adapter's selection callback: the holder's adapter
 * position as read at click time, the member item and the active flag. The item and the flag are
 * fixed when the listener is built.
 */
package app.node.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyratia.mew.ui.node.home.NodeHomeActiveMemberAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ActiveMemberAvatarClickListener implements View.OnClickListener {
    public final NodeHomeActiveMemberAdapter adapter;
    public final BaseViewHolder holder;
    public final NodeActiveMemberItem item;
    /**
     * Passed unchanged as the callback's third argument; the listener never changes it.
     */
    public final boolean isActive;

    @Override
    public final void onClick(View view) {
        NodeHomeActiveMemberAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        NodeActiveMemberItem item = this.item;
        boolean isActive = this.isActive;
        VdsAgent.lambdaOnClick(view);
        // These checks throw if a captured value is null, so neither the event nor the callback
        // runs.
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$item");
        Analytics.logEvent("activeuser_central_avatar_click", null, null, null, 14);
        Function3 onSelectionChanged = adapter.getOnSelectionChanged();
        // With no callback registered, the tap only logs the event.
        if (onSelectionChanged != null) {
            // The position is read at click time, so it stays correct if rows moved after binding;
            // it is RecyclerView.NO_POSITION (-1) when the holder is no longer bound.
            onSelectionChanged.invoke(holder.getAbsoluteAdapterPosition(), item, isActive);
        }
    }

    public ActiveMemberAvatarClickListener(NodeHomeActiveMemberAdapter adapter, BaseViewHolder holder, NodeActiveMemberItem item, boolean isActive) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.isActive = isActive;
    }
}
