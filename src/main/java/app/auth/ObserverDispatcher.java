/*
 * Routes LiveData emissions to one of sixteen handlers: cases 0 to 14 and a default for any other
 * branch value. The branch and target are fixed at construction, and each call reads only those
 * two fields and the emitted value. Each handler casts target to the screen, adapter, view model
 * or binding it expects, so a mismatched pair fails with ClassCastException on the first emission.
 * Most handlers push the value into a RecyclerView adapter or toggle view visibility. The topic,
 * library and bookmark handlers first rebuild the list into display items.
 */
package app.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.library.NodeLibraryItem;
import app.obsarix.ObserveMessagesCoroutineKt;
import app.parcel.BookmarkThoughtItem;
import app.util2.LoadState;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.CoreAccess;
import cn.cyratia.mew.core.ZonePermission;
import cn.cyratia.mew.core.models.Embed;
import cn.cyratia.mew.core.models.Library;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Member;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Preview;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.core.models.Thought;
import cn.cyratia.mew.core.models.Topic;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.databinding.ActivityDirectChatBinding;
import cn.cyratia.mew.databinding.ActivityMainBinding;
import cn.cyratia.mew.databinding.ActivityNodeBinding;
import cn.cyratia.mew.databinding.ActivityNodeLibEditEntryBinding;
import cn.cyratia.mew.databinding.ActivityNodeLibEditShelfBinding;
import cn.cyratia.mew.databinding.ActivityNodeSearchBinding;
import cn.cyratia.mew.databinding.LayoutChatBottomBinding;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.MyNodeAdapter;
import cn.cyratia.mew.ui.node.NodeActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.detail.NodeDetailTopicAdapter;
import cn.cyratia.mew.ui.node.invite.NodeInviteViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.member.NodeMemberListAdapter;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.user.BookmarkActivity;
import cn.cyratia.mew.ui.user.BookmarkAdapter;
import cn.cyratia.mew.ui.user.RelationshipListFragment;
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.compose.util.LayoutUtilsKt;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import com.bumptech.glide.Glide;

/**
 * Shared LiveData observer; {@code branch} selects which screen's update logic runs.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * Chooses the handler in onChanged; any value outside 0 to 14 falls to the default branch.
     */
    public final int branch;
    /**
     * Receiver for the chosen handler; its runtime type must match what that branch casts it to.
     */
    public final Object target;

    public ObserverDispatcher(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // No case falls through; each ends with return after updating its own target.
        switch (this.branch) {
        case 0:{
            LoginActivity b = (LoginActivity)target;
            Boolean isPassword = (Boolean)value;
            LoginActivity.Companion companion = LoginActivity.Companion;
            // Throws before any view is touched if target is null; the other branches repeat this
            // check.
            Intrinsics.checkNotNullParameter(b, "this$0");
            // When the controller kind and the emitted flag fail this check, the screen switches
            // to the alternate controller. applyLayout() is reached through getController() after
            // the alternate is set, so these two steps must stay in this order.
            if (!Intrinsics.areEqual(b.getController() instanceof LoginActivity.PasswordLoginController, isPassword)) {
                LoginActivity.LoginController controller = b.getController().switchMode();
                b.setController(controller);
                b.getController().applyLayout();
            }
            return;
        }
        case 1:{
            DirectChatActivity b = (DirectChatActivity)target;
            Boolean loading = (Boolean)value;
            DirectChatActivity.Companion companion = DirectChatActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            CircularProgressIndicator loadIndicator = ((ActivityDirectChatBinding)b.getBinding()).loadIndicator;
            Intrinsics.checkNotNullExpressionValue(loadIndicator, "binding.loadIndicator");
            // The two views are shown in opposite cases: a false value shows the indicator and
            // hides the chat list, and a true value does the reverse.
            LayoutUtilsKt.setVisibleOrGone(loadIndicator, !loading);
            RecyclerView rvChat = ((ActivityDirectChatBinding)b.getBinding()).rvChat;
            Intrinsics.checkNotNullExpressionValue(rvChat, "binding.rvChat");
            LayoutUtilsKt.setVisibleOrGone(rvChat, loading);
            return;
        }
        case 2:{
            ((MyNodeAdapter)target).setList((List) value);
            return;
        }
        case 3:{
            MainActivity b = (MainActivity)target;
            Boolean checked = (Boolean)value;
            boolean pendingRedirect = MainActivity.pendingRedirect;
            Intrinsics.checkNotNullParameter(b, "this$0");
            AppCompatTextView textView = ((ActivityMainBinding)b.getBinding()).layoutBody.tvShowAll;
            Intrinsics.checkNotNullExpressionValue(checked, "it");
            // The fourth argument places the icon below the text: the fold icon when the value is
            // true, the expand icon when false.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, checked.booleanValue() ? R.drawable.ic_node_fold : R.drawable.ic_node_expand);
            return;
        }
        case 4:{
            NodeActivity b = (NodeActivity)target;
            LoadState state = (LoadState)value;
            NodeActivity.Launcher launcher = NodeActivity.launcher;
            Intrinsics.checkNotNullParameter(b, "this$0");
            View loadingView = ((ActivityNodeBinding)b.getBinding()).loadingView;
            LoadState loading = LoadState.LOADING;
            // The Android visibility constants used here are 0 visible, 4 invisible and 8 gone.
            // The loading and failure views start gone and the success and content views
            // invisible. Each is switched to visible only for its matching state, so exactly one
            // group shows per state.
            int loadingVisibility = 8;
            int failureVisibility = 8;
            int successVisibility = 4;
            int contentVisibility = 4;
            if (state == loading) {
                loadingVisibility = 0;
            }
            loadingView.setVisibility(loadingVisibility);
            // Each visibility change is also reported to VdsAgent with the same value, after the
            // view is updated.
            VdsAgent.onSetViewVisibility(loadingView, loadingVisibility);
            View failureView = ((ActivityNodeBinding)b.getBinding()).layoutNodeError.root;
            if (state == LoadState.FAILURE) {
                failureVisibility = 0;
            }
            failureView.setVisibility(failureVisibility);
            VdsAgent.onSetViewVisibility(failureView, failureVisibility);
            View successView = ((ActivityNodeBinding)b.getBinding()).successView;
            LoadState success = LoadState.SUCCESS;
            if (state == success) {
                successVisibility = 0;
            }
            successView.setVisibility(successVisibility);
            VdsAgent.onSetViewVisibility(successView, successVisibility);
            View contentView = ((ActivityNodeBinding)b.getBinding()).contentView;
            if (state == success) {
                contentVisibility = 0;
            }
            contentView.setVisibility(contentVisibility);
            VdsAgent.onSetViewVisibility(contentView, contentVisibility);
            return;
        }
        case 5:{
            ObsaRixFragment b = (ObsaRixFragment)target;
            List list = (List) value;
            ObsaRixFragment.Companion companion = ObsaRixFragment.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            // Clears the empty view when messages arrive, or installs the placeholder when the
            // list is empty.
            placeholder: {
                if (b.getChatAdapter().hasEmptyView()) {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    if (!list.isEmpty()) {
                        ViewGroup container = b.getChatAdapter().getEmptyLayout();
                        if (container != null) {
                            container.removeAllViews();
                        }
                        // The empty view occupies adapter position 0, so that row is reported
                        // removed once real items exist.
                        b.getChatAdapter().notifyItemRemoved(0);
                        break placeholder;
                    }
                }
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // The double negation is the same as isEmpty(), so an empty list always gets the
                // placeholder, even if one was already set.
                if (!!list.isEmpty()) {
                    b.getChatAdapter().setEmptyView((EmptyPlaceholder) b.getEmptyPlaceholder());
                }
            }
            // The list is handed to observeMessagesCoroutine with the fragment through a lambda
            // scheduled on the fragment's scope.
            lj.h_2.i(b.getScope(), null, 0, (Function2) (scope, continuation) -> ObserveMessagesCoroutineKt.observeMessagesCoroutine(b, list, (Continuation) continuation), 3);
            return;
        }
        case 6:{
            NodeDetailActivity b = (NodeDetailActivity)target;
            List list = (List) value;
            NodeDetailActivity.Companion companion = NodeDetailActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // Show at most the first five topics, then a "+N" entry for the rest
            int lastIndex;
            // The end index is the smaller of 4 and the last index. With 8 topics, lastIndex is 7,
            // so the range is 0..4 and five topics are kept. With an empty list the range is 0..-1
            // and the slice is empty.
            List sub = CollectionsKt.slice(list, new IntRange(0, 4 > (lastIndex = list.size() - 1) ? lastIndex : 4));
            List list1 = CollectionsKt.toMutableList((java.util.Collection) sub);
            int size = list.size();
            List list2 = list1;
            // Counts the topics left out. With 8 topics, 8 - 5 = 3 and a "+3" item follows; with 5
            // or fewer the count is 0 and nothing is added.
            int i3 = size - ((ArrayList) list1).size();
            if (i3 > 0) {
                // The overflow entry is a synthetic Topic whose ids are "0" and whose name carries
                // the "+N" label for the adapter to render.
                String label = "+" + i3;
                ((ArrayList) list2).add(new Topic("0", "0", label, "", "", CollectionsKt.emptyList(), 0, CollectionsKt.emptyList(), null, false, new java.util.Date(), null, null, null, null, null, null, null, null, null, null, null, null, null));
            }
            NodeDetailTopicAdapter topicAdapter = b.getTopicAdapter();
            topicAdapter.setList(list1);
            return;
        }
        case 7:{
            NodeInviteViewModel b = (NodeInviteViewModel)target;
            Member member = (Member) value;
            Intrinsics.checkNotNullParameter(b, "this$0");
            // Forwards the member to the view model's own LiveData. postValue can be called off
            // the main thread, and several posts before delivery collapse into the last one.
            b.getSelfMemberLiveData().postValue(member);
            return;
        }
        case 8:{
            NodeLibraryEditEntryActivity b = (NodeLibraryEditEntryActivity)target;
            String url = (String) value;
            NodeLibraryEditEntryActivity.Launcher launcher = NodeLibraryEditEntryActivity.Launcher;
            Intrinsics.checkNotNullParameter(b, "this$0");
            // Glide loads the URL as a bitmap into the cover image, scoped to the activity's
            // lifecycle.
            Glide.with(b).asBitmap().load(url).into(((ActivityNodeLibEditEntryBinding)b.getBinding()).ivCover);
            return;
        }
        case 9:{
            NodeLibraryEditShelfActivity b = (NodeLibraryEditShelfActivity)target;
            String text = (String) value;
            NodeLibraryEditShelfActivity.Companion companion = NodeLibraryEditShelfActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            TextView textView = ((ActivityNodeLibEditShelfBinding)b.getBinding()).tvCount;
            StringBuilder countText = new StringBuilder();
            // Shows the current length against 25; for example "hello" gives "5/25".
            countText.append(text.length());
            countText.append("/25");
            textView.setText(countText.toString());
            return;
        }
        case 10:{
            NodeLibraryFragment b = (NodeLibraryFragment)target;
            kotlin.Pair pair = (kotlin.Pair) value;
            NodeLibraryFragment.Companion companion = NodeLibraryFragment.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            BaseQuickAdapter adapter = b.getAdapter();
            Object first = pair.getFirst();
            Intrinsics.checkNotNullExpressionValue(first, "it.first");
            List<Library> list = (List) first;
            Object second = pair.getSecond();
            Intrinsics.checkNotNullExpressionValue(second, "it.second");
            boolean orderActive = ((Boolean) second).booleanValue();
            adapter.getClass();
            List shelfList = new ArrayList();
            // Groups child entries by parent id. Lookups happen only by shelf id, so entries whose
            // parent matches no shelf are never output.
            Map sectionMap = new LinkedHashMap();
            List shelfEntryList = new ArrayList();

            // Categorize libraries into shelves and their entries
            for (Library item : list) {
                // Items without a parent id are shelves (kind 1) and keep their input order in
                // shelfList.
                if (item.getParentId() == null) {
                    shelfList.add(new NodeLibraryItem(item, 1));
                } else {
                    List entries = (List) sectionMap.get(item.getParentId());
                    if (entries == null) {
                        entries = new ArrayList();
                        sectionMap.put(item.getParentId(), entries);
                    }
                    // Entries (kind 2) keep their input order within each parent's list.
                    entries.add(new NodeLibraryItem(item, 2));
                }
            }

            // Build the output list: each shelf, up to three entries, then the rest folded
            for (Object shelf : shelfList) {
                NodeLibraryItem libraryItem = (NodeLibraryItem) shelf;
                shelfEntryList.add(libraryItem);

                // When ordering is active, an extra kind-5 item follows each shelf header.
                if (orderActive) {
                    Library shelfItem = libraryItem.getModel();
                    shelfEntryList.add(new NodeLibraryItem(shelfItem, 5));
                }

                List entryList2 = new ArrayList();
                List entriesForShelf = (List) sectionMap.get(libraryItem.getModel().getId());
                int originalEntryCount = 0;

                if (entriesForShelf != null) {
                    originalEntryCount = entriesForShelf.size();
                    // Only the first three entries are shown inline; the rest go into entryList2.
                    // With 5 entries, e1 to e3 are added and e4 and e5 are held back.
                    for (int i2 = 0; i2 < originalEntryCount; i2++) {
                        if (i2 < 3) {
                            shelfEntryList.add(entriesForShelf.get(i2));
                        } else {
                            entryList2.add(entriesForShelf.get(i2));
                        }
                    }
                }

                // With at most three entries, the shelf ends with a kind-4 item. Otherwise it ends
                // with one item holding the held-back entries and the shelf's full entry count,
                // for example [e4, e5] and 5.
                if (entryList2.size() == 0) {
                    Library shelfItem = libraryItem.getModel();
                    shelfEntryList.add(new NodeLibraryItem(shelfItem, 4));
                } else {
                    Library shelfItem = libraryItem.getModel();
                    shelfEntryList.add(new NodeLibraryItem(shelfItem, entryList2, originalEntryCount));
                }
            }

            // Clear and set adapter items
            adapter.setList(shelfEntryList);
            return;
        }

        case 11:{
            NodeMemberListActivity b = (NodeMemberListActivity)target;
            Node node = (Node) value;
            NodeMemberListActivity.Companion companion = NodeMemberListActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            NodeMemberListAdapter adapter = b.getAdapter();

            // The self options flag is true only when a user id exists and equals the node's super
            // moderator id. A null node or user id leaves it false.
            String userId = CoreAccess.getCore().getUserId();
            boolean isSuperAdmin = false;

            if (userId != null) {
                String superAdminId = node != null ? node.getSuperModerator() : null;
                isSuperAdmin = Intrinsics.areEqual(superAdminId, userId);
            }

            adapter.setShowSelfOptions(isSuperAdmin);

            // When the adapter has rows and the first data item is null, position 0 is rebound so
            // it reflects the new flag.
            if (adapter.getData().size() > 0 && CollectionsKt.getOrNull(adapter.getData(), 0) == null) {
                adapter.notifyItemChanged(0);
            }

            return;
        }
        case 12:{
            NodeSearchActivity b = (NodeSearchActivity)target;
            Node node = (Node) value;
            NodeSearchActivity.Companion companion = NodeSearchActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            // A null node leaves the current hint unchanged; otherwise the hint embeds the node's
            // name.
            if (node != null) {
                TextView textView = ((ActivityNodeSearchBinding)b.getBinding()).layoutSearch.getInput();
                StringBuilder hint = new StringBuilder();
                hint.append("搜索 /n/");
                hint.append(node.getNodeName());
                hint.append(" 内容");
                String string = hint.toString();
                textView.setHint(string);
            }
            return;
        }
        case 13:{
            NodeSearchKeywordManageActivity b = (NodeSearchKeywordManageActivity)target;
            List list = (List) value;
            int defaultPosition = 0;
            Intrinsics.checkNotNullParameter(b, "this$0");
            b.getKeywordAdapter().setList(list);
            return;
        }
        case 14:{
            LayoutChatBottomBinding b = (LayoutChatBottomBinding)target;
            ZonePermission permission = (ZonePermission) value;
            Intrinsics.checkNotNullParameter(b, "$this_AndroidViewBinding");
            View view = b.container;
            // Any permission other than ALLOW makes the container invisible, so it keeps its
            // layout space but is not shown.
            view.setVisibility(permission == ZonePermission.ALLOW ? 0 : 4);
            VdsAgent.onSetViewVisibility(view, permission == ZonePermission.ALLOW ? 0 : 4);
            return;
        }
        case 15:{
            BookmarkActivity b = (BookmarkActivity)target;
            List list = (List) value;
            BookmarkActivity.Companion companion = BookmarkActivity.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            BookmarkAdapter adapter = b.getAdapter();
            Intrinsics.checkNotNullExpressionValue(list, "it");
            adapter.getClass();
            // Pre-sizes the output to the input list's size, since each thought yields one entry.
            List out = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Thought item : (List<Thought>) list) {
                Object entry;
                if (item.getDeleted()) {
                    // Deleted thoughts keep only the model, with a null type, empty content and
                    // empty nickname.
                    entry = new BookmarkThoughtItem(item, null, "", null, null, "");
                } else {
                    Media media = null;
                    // Only the first media id and the first embed id are resolved through the
                    // adapter's cache.
                    if (item.getMedia() != null && !item.getMedia().isEmpty()) {
                        media = SnowflakeExtKt.media((String) item.getMedia().get(0), adapter.getCache());
                    }
                    Embed embed = null;
                    if (item.getEmbeds() != null && !item.getEmbeds().isEmpty()) {
                        embed = SnowflakeExtKt.embed((String) item.getEmbeds().get(0), adapter.getCache());
                    }
                    String status = item.getStatus();
                    String type = null;
                    String cover = null;
                    // Kind 1 is treated as an image and kind 2 as a video, and each fills an empty
                    // status with a bracketed placeholder. Any other kind leaves type and cover
                    // null.
                    if (media != null) {
                        int volcType = media.getVolcType();
                        if (volcType == 1) {
                            boolean isEmpty = status == null || status.length() == 0;
                            if (isEmpty) {
                                status = "[图片]";
                            }

                            type = "image";
                            cover = media.getUrl();
                        } else if (volcType==2) {
                            boolean isEmpty = status == null || status.length() == 0;
                            String videoStatus;
                            if (isEmpty) {
                                videoStatus = "[视频]";
                            } else {
                                videoStatus = status;
                            }
                            status = videoStatus;
                            type = "video";
                            cover = media.getThumbnail();
                        }
                    }

                    // An embed overrides any media type and cover, since it is checked after the
                    // media.
                    if (embed != null) {
                        boolean isEmpty = status == null || status.length() == 0;
                        String newStatus;
                        if (isEmpty) {
                            newStatus = "[链接]";
                        } else {
                            newStatus = status;
                        }
                        status = newStatus;
                        type = "embed";
                        cover = embed.getThumbnail();
                    }

                    String postContent = item.getPostContent();
                    boolean noPostContent = postContent == null || postContent.length() == 0;
                    // Non-empty post content overrides everything before it: type becomes "post"
                    // and cover becomes the post cover's optimized URL, or null if it does not
                    // resolve. An image with an empty status has already received its placeholder,
                    // so the preview text is used only when no placeholder was set.
                    if (!noPostContent) {
                        String postCover = item.getPostCover();
                        String cover2 = null;
                        if (postCover != null) {
                            Media coverMedia = SnowflakeExtKt.media(postCover, adapter.getCache());
                            if (coverMedia != null) {
                                cover2 = coverMedia.getOptimizedUrl();
                            }
                        }

                        cover = cover2;
                        // For example, a post with an empty status and no media builds
                        // "title\ncontent" from the preview.
                        boolean statusEmpty = status == null || status.length() == 0;
                        String postContent2;
                        if (statusEmpty) {
                            Preview preview = item.getPreview();
                            String previewTitle = preview != null ? preview.getTitle() : null;
                            Preview preview_1 = item.getPreview();
                            String preview2 = preview_1 != null ? preview_1.getContent() : null;
                            StringBuilder previewText = new StringBuilder();

                            previewText.append(previewTitle)
                                    .append('\n');
                            previewText.append(preview2);
                            postContent2 = previewText.toString();
                        } else {
                            postContent2 = status;
                        }

                        status = postContent2;
                        type = "post";
                    }
                    User author;
                    String authorId = item.getAuthorId();
                    // The author is resolved from the cache only when an author id exists. Its
                    // avatar small URL and name then default to null and "" when missing.
                    if (authorId != null) {
                        User user = SnowflakeExtKt.user((String) authorId, adapter.getCache());
                        author = user;
                    } else {
                        author = null;
                    }
                    // A null status becomes "", so content is never null.
                    String content = status == null ? "" : (String) status;

                    String smallUrl = null;
                    if (author != null) {
                        String avatarUrl = author.getAvatar();
                        if (avatarUrl != null) {
                            Media avatarMedia = SnowflakeExtKt.media(avatarUrl, adapter.getCache());
                            if (avatarMedia != null) {
                                smallUrl = avatarMedia.getSmallUrl();
                            }
                        }
                    }

                    String nickname;
                    // The nickname falls back to "" when either the author or their name is
                    // missing.
                    if (author == null || (nickname = author.getName()) == null) {
                        nickname = "";
                    }

                    entry = new BookmarkThoughtItem(item, type, content, cover, smallUrl, nickname);
                }
                out.add(entry);
            }
            adapter.setList(out);
            return;
        }
        default:{
            RelationshipListFragment b = (RelationshipListFragment)target;
            List list = (List) value;
            RelationshipListFragment.Companion companion = RelationshipListFragment.Companion;
            Intrinsics.checkNotNullParameter(b, "this$0");
            // Only type 0 applies emitted lists; other types ignore this observer's emissions.
            if (b.getType() == 0) {
                b.getAdapter().setList(list);
            }
            return;
        }
    }
    }
}
