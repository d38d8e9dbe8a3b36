/*
 * Sends each value from a lifecycle Observer source to one UI update, chosen by the case number
 * fixed at construction. Each branch casts target to the screen, binding, state holder or callback
 * it expects, and casts the incoming value to that case's type. A wrong pairing fails with
 * ClassCastException on the first change. Cases 0 to 13 are explicit, and any other number runs
 * the relationship-list update. Several branches only hand the value to an adapter or to a
 * coroutine launched on the target's scope.
 */
package app.ui.observer;

import app.chat.thread.SetRootMessageIdCoroutine;
import app.ui.home.NotificationItem;
import app.ui.home.NotificationReadTask;

import android.graphics.Bitmap;
import android.view.View;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.CoroutinesKt;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Notification;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.MainViewModel;
import cn.cyratia.mew.ui.home.SectorNodeListFragment;
import cn.cyratia.mew.ui.node.NodeActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageAdapter;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity;
import cn.cyratia.mew.ui.search.SearchUserFragment;
import cn.cyratia.mew.ui.user.RelationshipListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;

import ui.compose.util.LayoutUtilsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import nodeinfo.NodeInfo;

/**
 * Observer shared by several screens; {@code caseIndex} selects which UI update runs.
 */
public final class UiObserver implements Observer {
    /**
     * This is the object the selected case writes to, and each branch casts it without a check, so
     * its runtime type must match what caseIndex expects.
     */
    public final Object target;

    /**
     * Chooses the branch in onChanged; values outside 0 to 13 fall to the default
     * RelationshipListFragment branch.
     */
    public final int caseIndex;

    public UiObserver(Object target, int caseIndex) {
        this.target = target;
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onChanged(Object it) {
        switch (caseIndex) {
            case 0: {
                MutableState state = (MutableState) target;
                state.setValue(it);
            }
            break;
            case 1: {
                LayoutMainBodyBinding body = (LayoutMainBodyBinding) target;
                Integer integer = (Integer) it;
                View overflowBadge = body.overflowBadge;
                // 0 and 8 are View.VISIBLE and View.GONE, so a count of 10 shows the badge and a
                // count of 9 hides it.
                int visibility = integer.intValue() > 9 ? 0 : 8;
                overflowBadge.setVisibility(visibility);
                // The same visibility change is also reported to VdsAgent, after the view itself
                // has been updated.
                VdsAgent.onSetViewVisibility(overflowBadge, visibility);
            }
            break;
            case 2: {
                MainActivity activity = (MainActivity) target;
                List it2 = (List) it;
                BaseQuickAdapter adapter = activity.getNotificationAdapter();
                // Because the value is cast to List, the capacity is the notification count; the
                // default of 10 would apply only to a non-collection iterable.
                List<NotificationItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it2, 10));
                for (Notification it1 : (List<Notification>) it2) {
                    items.add(new NotificationItem(it1));
                }
                adapter.setList(items);
                // The empty check runs first so first() is only called on a non-empty list.
                if (!it2.isEmpty() && ((Notification) CollectionsKt.first(it2)).getUnread()) {
                    MainViewModel model = activity.getViewModel();
                    // NotificationReadTask is built around the view model and runs through its
                    // runMain scope.
                    model.runMain((kotlin.jvm.functions.Function2) (scope, continuation) -> new NotificationReadTask(model).invoke((kotlin.coroutines.Continuation) continuation));
                }
            }
            break;
            case 3: {
                SectorNodeListFragment fragment = (SectorNodeListFragment) target;
                List nodes = (List) it;
                fragment.getNodeAdapter().setList(nodes);
            }
            break;
            case 4: {
                NodeActivity activity = (NodeActivity) target;
                NodeInfo it3 = (NodeInfo) it;
                // A null NodeInfo leaves the header text as it was.
                if (it3 != null) {
                    // The count is prepended only when it is positive: count 3 and title "Books"
                    // give "3 Books", and a count of 0 shows "Books".
                    activity.getBinding().header.tvTitle.setText((it3.count > 0 ? it3.count + " " + it3.title : it3.title));
                    activity.getBinding().header.tvSubtitle.setText(it3.subtitle);
                }
            }
            break;
            case 5: {
                ObsaRixFragment fragment = (ObsaRixFragment) target;
                Boolean loaded = (Boolean) it;
                // The indicator and the chat list are shown exclusively: false shows only the
                // indicator and true shows only the list. requireNonNull throws if the binding is
                // null.
                LayoutUtilsKt.setVisibleOrGone(Objects.requireNonNull(fragment.getBinding()).loadIndicator, !loaded);
                LayoutUtilsKt.setVisibleOrGone(Objects.requireNonNull(fragment.getBinding()).rvChat, loaded);
            }
            break;
            case 6: {
                NodeLibraryEditShelfActivity activity = (NodeLibraryEditShelfActivity) target;
                Boolean it1 = (Boolean) it;
                View actionButton = activity.getActionButton();
                actionButton.setEnabled(it1);
            }
            break;
            case 7: {
                NodeLibraryFragment fragment = (NodeLibraryFragment) target;
                Node node = (Node) it;
                RequestBuilder<Bitmap> builder = Glide.with(fragment).asBitmap();
                // icon stays null when the node, its icon id or the media lookup is null, and the
                // load below still runs with that null.
                String icon = null;
                if (node != null) {
                    String icon2 = node.getIcon();
                    if (icon2 != null) {
                        Media media = SnowflakeExtKt.getMedia(icon2);
                        if (media != null) {
                            icon = media.getOptimizedUrl();
                        }
                    }
                }
                builder.load(icon).into(((cn.cyratia.mew.databinding.FragmentNodeLibBinding) Objects.requireNonNull(fragment.getBinding())).ivNodeBg);
            }
            break;
            case 8: {
                NodeSearchActivity activity = (NodeSearchActivity) target;
                List list = (List) it;
                activity.getMemberAdapter().setList(list);
            }
            break;
            case 9: {
                NodeSearchKeywordManageActivity activity = (NodeSearchKeywordManageActivity) target;
                Boolean sorting = (Boolean) it;
                // The sort and save buttons swap, so that while sorting only the save button is
                // visible.
                LayoutUtilsKt.setVisibleOrGone(activity.getBinding().btnSort, !sorting);
                LayoutUtilsKt.setVisibleOrGone(activity.getBinding().btnSave, sorting);
                NodeSearchKeywordManageAdapter adapter = activity.getKeywordAdapter();
                adapter.setSortable(sorting);
                // A full refresh redraws every row with the new sortable state.
                adapter.notifyDataSetChanged();
                CharSequence keyword = activity.getViewModel().getKeywordInput().getValue();
                boolean disabled = keyword == null || keyword.length() == 0;
                // The add/submit button is enabled only when the keyword input is non-empty and
                // sorting is off; for example, input "abc" while sorting stays disabled.
                activity.getBinding().btnAddOrSubmit.setEnabled(!disabled && !sorting);
            }
            break;
            case 10: {
                NodeSearchLandingActivity activity = (NodeSearchLandingActivity) target;
                Node node = (Node) it;
                if (node != null) {
                    activity.getBinding().layoutSearch.setButton(false);
                    activity.getBinding().layoutSearch.setHint("搜索内容");
                    String icon = node.getIcon();
                    String optimizedUrl = null;
                    if (icon != null) {
                        // Unlike case 7, the media here is resolved with the view model's node as
                        // a second argument.
                        Media media = SnowflakeExtKt.media(icon, activity.getViewModel().getNode());
                        if (media != null) {
                            optimizedUrl = media.getOptimizedUrl();
                        }
                    }

                    // The same URL feeds both the background and the hexagon icon, each with its
                    // own placeholder. Node type 0 uses the bonfire icon, and any other type uses
                    // the pivot icon.
                    Glide.with(activity).load(optimizedUrl)
                            .placeholder(R.drawable.default_node_page_bg).into(activity.getBinding().ivBackground);
                    Glide.with(activity)
                            .load(optimizedUrl)
                            .placeholder(node.getNodeType() == 0 ? R.drawable.ic_default_bonfire_node : R.drawable.ic_default_pivot_node)
                            .into(activity.getBinding().layoutNodeHexagon.ivNodeIcon);
                    activity.getBinding().tvNodeName.setText(node.getName());
                }
            }
            break;
            case 11: {
                NodeThreadActivity activity = (NodeThreadActivity) target;
                String itId = (String) it;
                // The new root id is passed to SetRootMessageIdCoroutine, which is launched
                // through launchInLifecycleRepeatOn with the activity as the lifecycle owner.
                CoroutinesKt.launchInLifecycleRepeatOn(activity, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new SetRootMessageIdCoroutine(itId, activity).invoke(continuation));
            }
            break;
            case 12: {
                SearchUserFragment fragment = (SearchUserFragment) target;
                List list = (List) it;
                fragment.getAdapter().setList(list);
            }
            break;
            case 13: {
                // Generic case: the target is a callback that receives the raw value unchanged.
                Function1 updateUi = (Function1) target;
                updateUi.invoke(it);
            }
            break;
            default: {
                RelationshipListFragment fragment = (RelationshipListFragment) target;
                List list = (List) it;
                // Only a fragment whose type is 1 takes the list; a fragment of any other type
                // ignores the update.
                if (fragment.getType() == 1) {
                    fragment.getAdapter().setList(list);
                }
            }
            break;
        }
    }
}
