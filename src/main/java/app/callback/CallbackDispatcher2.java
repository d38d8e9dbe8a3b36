/*
 * Dispatches many unrelated callbacks through one class. Each instance pairs an integer kind with
 * a target object. Every callback method except onCommitContent and execute switches on kind and
 * casts the target, and usually the input, to the types that branch expects. One instance can
 * serve as a Function, future resolver, commit-content listener, item or child-click listener,
 * activity result callback or critical section. Unlisted kinds fall to each switch's default
 * branch, so a target of the wrong type fails with ClassCastException only when the callback
 * fires. Both fields are final and set once by the constructor, so no call order is needed.
 */
package app.callback;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.PopupWindow;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodePin;
import cn.cyratia.mew.core.models.NodeSearchKeyword;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.core.models.Stamp;
import cn.cyratia.mew.core.models.Thought;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.NodeApplicationAbortDialog;
import cn.cyratia.mew.ui.home.NodeRequestPendingDialog;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.node.home.NodeHomePinViewModel;
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel;
import cn.cyratia.mew.ui.node.member.ProfileDialog;
import cn.cyratia.mew.ui.node.pin.NodePinDialog;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity;
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity;
import cn.cyratia.mew.ui.thought.ThoughtListFragment;
import cn.cyratia.mew.ui.user.BookmarkActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import analytics.Analytics;
import app.chat.MessageItem;
import app.chat.ReactionPicker;
import app.functional.None;
import app.functional.Option;
import app.functional.Some;
import app.member.ProfileDialogData;
import app.node.home.NodeHomePinItem;
import app.parcel.BookmarkThoughtItem;
import app.ack.NodePinAckStore;
import app.ack.PinAckListUpdater;
import app.ack.PinAckSaver;
import app.startup2.CacheSetup;
import com.blankj.utilcode.util.KeyboardUtils;
import app.ui.home.NodeAbortAction;
import app.ui.home.NodeIdViewModelAction;
import app.ui.home.SectorOrderComparator;
import app.util2.StampOrder;
import ui.compose.util.LayoutUtilsKt;


public final class CallbackDispatcher2 implements Function<Object, Object>, CallbackToFutureAdapter.Resolver<Object>,
        InputConnectionCompat.OnCommitContentListener, OnItemClickListener, OnItemChildClickListener, ActivityResultCallback<Object>,
        SynchronizationGuard.CriticalSection<Object> {
    /**
     * Selects the branch in every switching method; being final, it fixes one role per instance
     * for its whole life.
     */
    public final int kind;
    /**
     * Cast afresh on each call by the chosen branch, so a mismatch with kind surfaces only when a
     * callback runs, not at construction.
     */
    public final Object target;

    /**
     * Kind 16 refreshes the thought list only when the result is RESULT_CANCELED. Every other kind is
     * treated as a UserPageActivity target and reloads only on RESULT_OK. Other values do nothing.
     */
    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 16: {
                ThoughtListFragment fragment = (ThoughtListFragment) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                    fragment.refresh(null);
                }
                return;
            }
            default: {
                UserPageActivity activity = (UserPageActivity) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    activity.reload();
                }
                return;
            }
        }
    }

    /**
     * Each branch returns a different type, so the caller must pair the kind with the Function
     * result it expects; any kind other than 0, 7, 8, 11 and 12 runs the database branch.
     */
    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                // Ignores the Void input and returns the target itself, turning a completion
                // signal into the CameraX instance.
                CameraX cameraX = (CameraX) this.target;
                Void v = (Void) input;
                return cameraX;
            }
            case 7: {
                // Delegates to the stored Kotlin function and casts its result to Integer, so a
                // function returning any other type throws ClassCastException here.
                Function1 function = (Function1) this.target;
                List list = (List) input;
                return (Integer) function.invoke(list);
            }
            case 8: {
                // Only the map's values are sorted and the keys are dropped; sortedWith returns a
                // new list and leaves the map untouched, and an empty map yields an empty list.
                Integer sortIndex = (Integer) this.target;
                return CollectionsKt.toList(CollectionsKt.sortedWith(((Map) input).values(), new SectorOrderComparator<>(sortIndex)));
            }
            case 11: {
                NodeHomePinViewModel viewModel = (NodeHomePinViewModel) this.target;
                Iterable iterable = (List) input;
                // Presizes the output to the input list's size; the fallback of 10 applies only to
                // iterables that are not collections.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (NodePin pin : (Iterable<NodePin>) iterable) {
                    // A pin whose thought is missing from the node store still gets an item, with
                    // a null summary, so the output keeps the input's length and order.
                    Thought thought = SnowflakeExtKt.thought(pin.getThoughtId(), viewModel.getNodeStore());
                    String text = thought != null ? viewModel.getThoughtSummary(thought, true) : null;
                    list.add(new NodeHomePinItem(pin, text));
                }
                return list;
            }
            case 12: {
                List hiddenSeqs = (List) this.target;
                List pins = (List) input;
                // at most the first three pins, minus the hidden ones
                Iterable firstPins = CollectionsKt.slice(pins, RangesKt.until(0, RangesKt.coerceIn(pins.size(), new IntRange(0, 3))));
                // Example: five pins with seqs s1 to s5 and hidden [s2]; coerceIn gives 3,
                // until(0, 3) covers indexes 0 to 2, slice keeps s1, s2, s3 and the filter leaves
                // s1, s3. An empty list gives the range 0 until 0 and returns an empty list.
                ArrayList visiblePins = new ArrayList<>();
                for (Object pin : firstPins) {
                    // contains compares with equals, so an entry in the hidden list matches only
                    // if it equals the value returned by getSeq().
                    if (!hiddenSeqs.contains(((NodePin) pin).getSeq())) {
                        visiblePins.add(pin);
                    }
                }
                return visiblePins;
            }
            default: {
                SQLiteEventStore queue = (SQLiteEventStore) this.target;
                SQLiteDatabase db = (SQLiteDatabase) input;
                Objects.requireNonNull(queue);
                // Clears every row of log_event_dropped, then the UPDATE without a WHERE sets
                // last_metrics_upload_ms on every row of global_log_event_state to the current
                // wall-clock time; null is returned as the result.
                db.compileStatement("DELETE FROM log_event_dropped").execute();
                db.compileStatement("UPDATE global_log_event_state" + " SET last_metrics_upload_ms=" + System.currentTimeMillis()).execute();
                return null;
            }
        }
    }

    /**
     * Ignores kind. It turns content committed by an input method into a ContentInfoCompat and
     * offers it to the target view; the boolean tells the caller whether the view took all of it.
     */
    @Override
    public final boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
        View editText = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // flag 1: the IME asks for read permission on the content URI
        if (sdkInt >= 25 && (flags & 1) != 0) {
            // If requestPermission throws, the content is rejected with false before anything
            // reaches the view.
            try {
                contentInfo.requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }
            // The caller's bundle is copied rather than changed, and the unwrapped platform
            // InputContentInfo rides along under the androidx extra key.
            InputContentInfo result = (InputContentInfo) contentInfo.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", result);
        }

        // The content URI becomes the single item of a ClipData carrying the description from the
        // input method.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // The builder picks its API 31 form itself. It receives the clip and the value 2.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        // Below API 25, or when flag 1 is clear, this is the caller's bundle as passed, which may
        // be null.
        builder.setExtras(bundle);
        // performReceiveContent returns whatever part of the payload the view did not consume;
        // null means it took everything, reported as true, and any remainder gives false.
        if (ViewCompat.performReceiveContent(editText, builder.build()) == null) {
            return true;
        }
        return false;
    }

    /**
     * Handles taps on whole rows. Every branch except 9 reads the tapped row through position.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 4: {
                ReactionPicker picker = (ReactionPicker) this.target;
                // getOrNull makes an out-of-range position a no-op: no analytics event, no
                // callback, and the popup stays open.
                Stamp item = CollectionsKt.getOrNull(StampOrder.INSTANCE.getSortedStamps(), position);
                if (item != null) {
                    Analytics.logEvent("discussion_send_sticker", null, null, null, 14);
                    // The sticker name goes to the text callback before the popup is dismissed;
                    // either may be null and is then skipped on its own.
                    Function1 selected = picker.getOnTextSelected();
                    if (selected != null) {
                        selected.invoke(item.getStickerName());
                    }
                    PopupWindow popupWindow = picker.getPopupWindow();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) this.target;
                // Unlike the getOrNull branches, get(position) is not bounds-checked here, and
                // items that are not Node are ignored.
                Object clicked = adapter.getData().get(position);
                if (clicked instanceof Node) {
                    Node item = (Node) clicked;
                    // A non-null join time opens the node; otherwise a "pending" request status
                    // shows the pending dialog, and any other status, null included since areEqual
                    // is null-safe, shows the abort dialog.
                    if (item.getJoinedAt() != null) {
                        Analytics.logEvent("visit_home_mynode_enter", null, null, null, 14);
                        activity.startActivity(LayoutUtilsKt.createNodeIntent(activity, item.getId(), item));
                    } else if (Intrinsics.areEqual(item.getRequestStatus(), "pending")) {
                        NodeRequestPendingDialog requestPendingDialog = (NodeRequestPendingDialog) activity.requestPendingDialog.getValue();
                        requestPendingDialog.show();
                    } else {
                        NodeApplicationAbortDialog abortDialog = (NodeApplicationAbortDialog) activity.abortDialog.getValue();
                        NodeIdViewModelAction nodeAction = new NodeIdViewModelAction(activity, clicked);
                        Objects.requireNonNull(abortDialog);
                        // The confirm action is replaced on every such click, so it always wraps
                        // the node from the latest tap together with the dialog itself.
                        abortDialog.confirmAction = new NodeAbortAction(nodeAction, abortDialog);
                        abortDialog.show();
                    }
                }
                return;
            }
            case 9: {
                // Any item click only hides the keyboard. The position is unused.
                // Does nothing while the fragment is not attached to an activity.
                if (((ObsaRixFragment) this.target).getActivity() != null) {
                    KeyboardUtils.hideSoftInput(((ObsaRixFragment) this.target).getActivity());
                }
                return;
            }
            case 13: {
                NodePinDialog dialog = (NodePinDialog) this.target;
                // The old index is read before the update so both rows redraw: moving from 2 to 5
                // notifies 2 and then 5, and tapping the selected row notifies it twice.
                int oldIndex = dialog.getIconsAdapter().getSelectedPosition();
                dialog.getIconsAdapter().setSelectedPosition(position);
                adapter.notifyItemChanged(oldIndex);
                adapter.notifyItemChanged(position);
                return;
            }
            case 14: {
                NodeSearchLandingActivity searchLandingActivity = (NodeSearchLandingActivity) this.target;
                // A keyword item opens search prefilled with its text under the landing page's
                // node id, a null entry in the data opens keyword management, and any other item
                // type is ignored.
                Object obj = adapter.getData().get(position);
                if (obj instanceof NodeSearchKeyword) {
                    NodeSearchKeyword keyword = (NodeSearchKeyword) obj;
                    Analytics.logEvent("Search-SearchPage-Keyword-Search", null, "search",
                            java.util.Collections.singletonMap("keyword", keyword.getContent()), 2);

                    String nodeIdFromIntent = searchLandingActivity.getNodeId();
                    String content = keyword.getContent();
                    Intent intent = new Intent(searchLandingActivity, NodeSearchActivity.class);
                    intent.putExtra("intent_node_id", nodeIdFromIntent);
                    intent.putExtra("intent_keyword", content);
                    searchLandingActivity.startActivity(intent);
                } else if (obj == null) {
                    String nodeId = searchLandingActivity.getNodeId();

                    Intent intent = new Intent(searchLandingActivity, NodeSearchKeywordManageActivity.class);
                    intent.putExtra("intent_node_id", nodeId);
                    searchLandingActivity.startActivity(intent);
                }
                return;
            }
            default: {
                BookmarkActivity bookmarkActivity = (BookmarkActivity) this.target;
                // Only bookmarked thoughts react. The URL comes from the model with the bookmark's
                // author name, and the detail screen is started with no thought object, 0 and
                // false.
                Object clicked = adapter.getData().get(position);
                if (clicked instanceof BookmarkThoughtItem) {
                    Analytics.logEvent("thoughtdetail_booklist_thought_click", null, null, null, 14);
                    BookmarkThoughtItem bookmark = (BookmarkThoughtItem) clicked;
                    ThoughtDetailWebViewActivity.Companion.start(bookmarkActivity,
                            bookmark.getModel().getUrl(bookmark.getAuthorName()), null, 0, false);
                }
                return;
            }
        }
    }

    /**
     * Body of the critical section: it ignores kind, always casts the target to WorkInitializer
     * and returns null as the section result.
     */
    @Override
    public final Object execute() {
        WorkInitializer initializer = (WorkInitializer) this.target;
        // Schedules each active transport context once. An empty store does nothing.
        initializer.ensureContextsScheduled();
        return null;
    }

    /**
     * Handles taps on child views inside a row; the tapped view's id and the row's item type
     * choose the action.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 5: {
                DirectChatActivity activity = (DirectChatActivity) this.target;
                // position indexes the activity's own adapter, not the adapter argument, so both
                // must show the same list.
                MessageItem item = activity.getAdapter().getData().get(position);
                // Avatar taps look the author up through getUser without the adapter cache, and an
                // unknown author yields an empty user_id extra rather than a null one.
                if (view.getId() == R.id.fl_avatar) {
                    User user = SnowflakeExtKt.getUser(item.getMessage().getAuthorId());
                    String userId = user != null ? user.getId() : null;
                    Intent intent = new Intent(activity, UserPageActivity.class);
                    intent.putExtra("user_id", userId != null ? userId : "");
                    activity.startActivity(intent);
                } else {
                    // Type 2 rows open their thought from any child view, provided the thought
                    // resolves from the adapter cache, and the author's username may be null. Type
                    // 0 rows react only to the content image when there is at least one media id.
                    // Other types are ignored.
                    int itemType = item.getItemType();
                    if (itemType != 0) {
                        if (itemType == 2) {
                            String thoughtId = item.getMessage().getThought();
                            Thought thought = thoughtId != null ? SnowflakeExtKt.thought(thoughtId, activity.getAdapter().getCache()) : null;
                            if (thought != null) {
                                String authorId = thought.getAuthorId();
                                User user = authorId != null ? SnowflakeExtKt.user(authorId, activity.getAdapter().getCache()) : null;
                                String username = user != null ? user.getUsername() : null;
                                ThoughtDetailWebViewActivity.Companion.start(activity, thought.getUrl(username), thought, 3, false);
                            }
                        }
                    } else if (view.getId() == R.id.iv_content_image && !item.getMessage().getMedia().isEmpty()) {
                        // Only the first media id is used; an unresolved media or URL becomes an
                        // empty string in a one-element list.
                        Media media = SnowflakeExtKt.media((String) item.getMessage().getMedia().get(0), activity.getAdapter().getCache());
                        String url = media != null ? media.getUrl() : null;
                        String inputUrl = url != null ? url : "";
                        CacheSetup.INSTANCE.init(activity, (List) CollectionsKt.listOf(new String[]{inputUrl}));
                    }
                }
                return;
            }
            case 10: {
                NodeHomeFragment fragment = (NodeHomeFragment) this.target;
                // getOrNull guards stale positions, and only the close button acts on a found pin.
                NodePin pin = kotlin.collections.CollectionsKt.getOrNull(fragment.getHeaderPinAdapter().getData(), position);
                if (pin != null && view.getId() == R.id.btn_pin_close) {
                    Analytics.logEvent("pinned_central_close_click", null, null, null, 14);
                    NodeHomeViewModel model = fragment.getViewModel();
                    String seq = pin.getSeq();
                    Objects.requireNonNull(model);
                    NodePinAckStore ackStore = model.getNodeStore().getNodeAck();
                    Objects.requireNonNull(ackStore);
                    // The pin's seq goes into the ack list through updateItems before the saving
                    // lambda is passed to lj.h_2.i; that lambda calls PinAckSaver.save on the same
                    // store.
                    ackStore.getAcks().updateItems(new PinAckListUpdater(seq));
                    lj.h_2.i(bi.j_2.a(lj.q0_2.b), null, 0, (Function2) (scope, continuation) -> new PinAckSaver(ackStore).save((Continuation) continuation), 3);
                }
                return;
            }
            default: {
                NodeThreadActivity activity = (NodeThreadActivity) this.target;
                MessageItem messageItem = activity.getAdapter().getData().get(position);

                if (view.getId() == R.id.fl_avatar) {
                    User user = SnowflakeExtKt.user(messageItem.getMessage().getAuthorId(), activity.getAdapter().getCache());

                    // User and current node data are wrapped as Options and combined with zip. A
                    // Some result is read as a Pair of user then node, and None leaves the tap
                    // without effect.
                    Option userOpt = user != null ? new Some<>(user) : None.INSTANCE;
                    Object node = activity.getViewModel().getCore().getNodeData().getValue();

                    Option paired = userOpt.zip(node != null ? new Some<>(node) : None.INSTANCE);

                    if (paired instanceof Some) {
                        Pair pair = (Pair) paired.get();
                        User targetUser = (User) pair.getFirst();
                        Node targetNode = (Node) pair.getSecond();
                        ProfileDialog dialog = new ProfileDialog(activity);

                        String avatar = targetUser.getAvatar();
                        Media avatarMedia;
                        String smallUrl;
                        // Avatar and node-icon URLs resolve through the view model's core, not the
                        // adapter cache; each stays null when its id or media is missing.
                        if (avatar != null && (avatarMedia = SnowflakeExtKt.media(avatar, activity.getViewModel().getCore())) != null) {
                            smallUrl = avatarMedia.getSmallUrl();
                        } else {
                            smallUrl = null;
                        }
                        String optimizedUrl = null;
                        String icon = targetNode.getIcon();
                        if (icon != null) {
                            Media iconMedia = SnowflakeExtKt.media(icon, activity.getViewModel().getCore());
                            if (iconMedia != null) {
                                optimizedUrl = iconMedia.getOptimizedUrl();
                            }
                        }
                        dialog.showWithData(new ProfileDialogData(targetUser, targetNode, smallUrl, optimizedUrl));
                    } else if (!(paired instanceof None)) {
                        // Option is handled as having only Some and None; any other subtype throws
                        // here.
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    int type = messageItem.getItemType();

                    // 0 = media item, 2 = thought item
                    if (type != 0) {
                        if (type != 2) return;
                        // A missing thought id, or a thought absent from the adapter cache, ends
                        // the tap with no effect.
                        String thoughtId = messageItem.getMessage().getThought();
                        if (thoughtId == null) return;

                        Thought thought = SnowflakeExtKt.thought(thoughtId, activity.getAdapter().getCache());
                        if (thought == null) return;

                        String username = null;
                        String authorId = thought.getAuthorId();
                        if (authorId != null) {
                            User thoughtAuthor = SnowflakeExtKt.user(authorId, activity.getAdapter().getCache());
                            if (thoughtAuthor != null) {
                                username = thoughtAuthor.getUsername();
                            }
                        }
                        // The username is null when the author id or the cached author is missing,
                        // and getUrl receives it as is.
                        ThoughtDetailWebViewActivity.Companion.start(activity,
                                thought.getUrl(username),
                                thought,
                                3, false);

                    } else if (view.getId() == R.id.iv_content_image) {
                        // Only the first media id is used; an unresolved media or URL is passed as
                        // an empty string in a one-element list.
                        if (!messageItem.getMessage().getMedia().isEmpty()) {
                            Media media = SnowflakeExtKt.media((String) messageItem.getMessage().getMedia().get(0), activity.getAdapter().getCache());
                            String url = media != null ? media.getUrl() : null;
                            if (url == null) url = "";

                            CacheSetup.INSTANCE.init(activity, (List) CollectionsKt.listOf(new String[]{url}));
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Resolver for CallbackToFutureAdapter: the string returned is the debug label of the future
     * being created.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        switch (this.kind) {
            case 1: {
                // The image reader keeps its close completer to itself: the target holds it here,
                // stored under the holder's lock.
                AtomicReference<CallbackToFutureAdapter.Completer<Object>> reader = (AtomicReference) this.target;
                // A later call on the same reference replaces the stored completer.
                synchronized (reader) {
                    reader.set(completer);
                    return "ProcessingImageReader-close";
                }
            }
            default: {
                // The target future and the completer go to Futures.propagate, and the label
                // embeds the future's toString.
                ListenableFuture<Object> future = (ListenableFuture<Object>) this.target;
                Futures.propagate(future, completer);
                return "nonCancellationPropagating[" + future + "]";
            }
        }
    }

    /**
     * Arguments come target first and kind second, the reverse of the field order, and nothing
     * checks that the kind suits the target's type.
     */
    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // a(): ByteDance AppLog internal lambda merged here by R8; the library runs its own
}
