/*
 * Routes values emitted by LiveData to one of many screens, each of which shows them in its own
 * way. An instance is built with a target object and a kind number. On each emission, onChanged
 * casts the stored target to the screen type that the kind selects and casts the value to the type
 * that branch expects. The branch then writes the value into that screen's views, list adapter or
 * state flow. The only state is the two final fields set in the constructor. The target must match
 * the kind, or the cast in onChanged throws ClassCastException.
 */
package androidx.lifecycle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Message;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.core.models.Topic;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.databinding.FragmentObsaRixBinding;
import cn.cyratia.mew.databinding.FragmentNodeLibBinding;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.node.NodeActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.home.NodeHomePinFragment;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity;
import cn.cyratia.mew.ui.search.SearchNodeFragment;
import cn.cyratia.mew.ui.user.RelationshipListFragment;
import cn.cyratia.mew.ui.user.UserPageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.imageview.ShapeableImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import ui.compose.util.LayoutUtilsKt;

import nodeinfo.NodeInfo;

import kotlinx.coroutines.flow.MutableStateFlow;

import text.StringHelper;

import kotlin.collections.CollectionsKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.blankj.utilcode.util.ColorUtils;

/**
 * One class serves many observers. Both fields are final, so an instance writes to the same target
 * with the same branch every time it is notified.
 */
public final class h_2 implements Observer {
    /**
     * Branch selector, read once at the start of each onChanged call.
     */
    public final int a;
    /**
     * Held as Object because each branch casts it to a different activity, fragment or binding
     * class. It has to be an instance of the class that the branch picked by a expects.
     */
    public final Object b;

    /**
     * The target comes first and the kind second, which is the opposite of the field order.
     * Swapping them at a call site does not compile, because a is an int.
     */
    public h_2(Object o, int i) {
        this.a = i;
        this.b = o;
    }

    // Each instance forwards the observed value to one screen, chosen by the kind stored in a.
    @Override
    public final void onChanged(Object p0) {
        int i = this.a;
        // Kinds 1 to 15 have their own branch; every other value falls to the default branch and
        // is treated as a UserPageActivity.
        switch (i) {
            // case 0: androidx.lifecycle LiveData.asFlow internal callback, not this app's
            case 1:
                DirectChatActivity directChatActivity = (DirectChatActivity) this.b;
                User it = (User) p0;
                // A null user leaves the header exactly as the previous emission set it.
                if (it != null) {
                    directChatActivity.getBinding().tvName.setText(it.getName());
                    RequestManager requestManager = Glide.with(directChatActivity);
                    // The avatar URL stays null when the user has no avatar or getMedia finds no
                    // media. Glide handles a null model by showing the default_avatar placeholder
                    // set below.
                    String str = null;
                    String avatar = it.getAvatar();
                    if (avatar != null) {
                        Media media = SnowflakeExtKt.getMedia(avatar);
                        if (media != null) {
                            // Takes the small-size URL, unlike the user page branch at the end,
                            // which loads the full URL.
                            str = media.getSmallUrl();
                        }
                    }
                    ((RequestBuilder) requestManager.load(str).placeholder(R.drawable.default_avatar))
                            .into(directChatActivity.getBinding().ivAvatar);
                    AppCompatButton button = directChatActivity.getBinding().btnPermissionsBlock;
                    // The block button's visibility follows isBlock on every emission, so
                    // unblocking also hides it again.
                    LayoutUtilsKt.setVisibleOrGone(button, it.isBlock());
                }
                return;
            case 2:
                LayoutMainBodyBinding body = (LayoutMainBodyBinding) this.b;
                Integer applyingCount = (Integer) p0;
                // The value is unboxed, so a null count cannot be handled here. Any positive count
                // is shown as text, for example 3 shows "3", while 0 or a negative count hides the
                // label.
                if (applyingCount.intValue() > 0) {
                    View vApplying = body.tvApplying;
                    vApplying.setVisibility(View.VISIBLE);
                    // Each visibility change is passed to VdsAgent with the same numeric value: 0
                    // is View.VISIBLE and 8 is View.GONE.
                    VdsAgent.onSetViewVisibility(vApplying, 0);
                    body.tvApplying.setText(String.valueOf(applyingCount));
                    return;
                }
                View vApplying2 = body.tvApplying;
                vApplying2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vApplying2, 8);
                return;
            case 3:
                NodeActivity nodeActivity = (NodeActivity) this.b;
                Integer badgeCount = (Integer) p0;
                // The self tab may have no custom view, so the badge lookup yields null and both
                // updates below are skipped without error.
                View childAt = nodeActivity.getSelfTab().getCustomView();
                AppCompatTextView textView = childAt == null ? null : (AppCompatTextView) childAt.findViewById(R.id.tv_badge);
                if (textView != null) {
                    int intValue = badgeCount.intValue();
                    // Starts as GONE (8) and becomes VISIBLE (0) only for a positive count.
                    int visibility = 8;
                    if (intValue > 0) {
                        visibility = 0;
                    }
                    textView.setVisibility(visibility);
                    VdsAgent.onSetViewVisibility(textView, visibility);
                }
                // The badge is looked up a second time, and its text is written even when it was
                // just hidden. A count of 0 leaves a hidden badge that reads "0".
                View childAt2 = nodeActivity.getSelfTab().getCustomView();
                AppCompatTextView textView2 = childAt2 == null ? null : (AppCompatTextView) childAt2.findViewById(R.id.tv_badge);
                if (textView2 != null) {
                    textView2.setText(String.valueOf(badgeCount));
                    return;
                }
                return;
            case 4:
                ObsaRixFragment chatFragment = (ObsaRixFragment) this.b;
                Topic topic = (Topic) p0;
                // A null topic skips everything, including the message fetch.
                if (topic != null) {
                    // The fetch runs before the binding check, so it still happens when getBinding
                    // returns null and no header is updated.
                    chatFragment.fetchLatestMessage(false);
                    FragmentObsaRixBinding binding = (FragmentObsaRixBinding) chatFragment.getBinding();
                    if (binding != null) {
                        TextView tvNodeName = binding.layoutHeader.tvNodeName;
                        StringBuilder nodeLabel = new StringBuilder("据点：");
                        Node node = (Node) chatFragment.getViewModel().node().getNodeData().getValue();
                        // The node name is read from the view model at this moment. If no node is
                        // loaded yet, appending null produces the label text "据点：null".
                        tvNodeName.setText(nodeLabel.append(node != null ? node.getName() : null).toString());
                        binding.layoutHeader.tvTopicName.setText(topic.getName());
                        // A topic without an icon leaves the title colour, arrow tint, icon
                        // background and icon image as the previous topic left them.
                        if (topic.getIcon() != null) {
                            binding.tvTopicTitle.setTextColor(topic.getIcon().getColorValue());
                            binding.ivTopicArrow.setColorFilter(topic.getIcon().getColorValue());
                            ge.b_2 shapeDrawableBuilder = binding.layoutHeader.viewTopicIconBg.getShapeDrawableBuilder();
                            if (shapeDrawableBuilder != null) {
                                shapeDrawableBuilder.e = topic.getIcon().getColorValue();
                                shapeDrawableBuilder.o = null;
                                shapeDrawableBuilder.b();
                            }
                            ShapeableImageView shapeableImageView = binding.layoutHeader.ivTopicIcon;
                            // requireContext throws IllegalStateException if the fragment is not
                            // attached when the topic arrives.
                            RequestBuilder<Drawable> iconRequest = Glide.with(chatFragment.requireContext())
                                    .load(topic.getIcon().getUrl());
                            iconRequest.into(shapeableImageView);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                NodeDetailActivity detailActivity = (NodeDetailActivity) this.b;
                NodeInfo nodeInfo = (NodeInfo) p0;
                if (nodeInfo != null) {
                    // With a positive count, the count and title are joined by a space, for
                    // example count 12 and title "T" give "12 T". With a count of 0 or less, only
                    // the title is shown.
                    detailActivity.getBinding().layoutNodeInfo.tvCount
                            .setText(nodeInfo.count > 0 ? nodeInfo.count + " " + nodeInfo.title : nodeInfo.title);
                    detailActivity.getBinding().layoutNodeInfo.tvSummary.setText(nodeInfo.subtitle);
                    return;
                }
                return;
            case 6:
                NodeHomePinFragment pinFragment = (NodeHomePinFragment) this.b;
                List list = (List) p0;
                // The emitted list replaces the adapter's whole data set. There is no diffing or
                // merging with earlier items.
                pinFragment.getAdapter().setList(list);
                return;
            case 7:
                NodeLibraryEditEntryActivity editEntryActivity = (NodeLibraryEditEntryActivity) this.b;
                String entryText = (String) p0;
                // Shows the current length against a fixed 120, for example "hello" gives "5/120".
                // The length counts UTF-16 chars, and nothing here stops text past 120.
                editEntryActivity.getBinding().tvLengthCount.setText(entryText.length() + "/120");
                return;
            case 8:
                NodeLibraryFragment libraryFragment = (NodeLibraryFragment) this.b;
                Self self = (Self) p0;
                // Unlike the chat branch, the binding is used without a null check, so this branch
                // expects the fragment's view to exist.
                TextView welcomeView = ((FragmentNodeLibBinding) libraryFragment.getBinding()).tvWelcome;
                StringBuilder welcome = new StringBuilder("欢迎, ");
                // A null self is appended as the text "null", giving "欢迎, null".
                welcomeView.setText(welcome.append(self != null ? self.getName() : null).toString());
                return;
            case 9:
                NodeMemberListActivity memberListActivity = (NodeMemberListActivity) this.b;
                List list2 = (List) p0;
                // Lists that arrive while the view model is not showing members are dropped, not
                // kept. The adapter keeps its earlier items.
                if (memberListActivity.getViewModel().isShowingMembers()) {
                    memberListActivity.getAdapter().setList(list2);
                    return;
                }
                return;
            case 10:
                NodeSearchActivity searchActivity = (NodeSearchActivity) this.b;
                Boolean loading = (Boolean) p0;
                FrameLayout frameLayout = searchActivity.getBinding().flLoading;
                // The loading overlay's visibility is driven directly by the emitted flag.
                LayoutUtilsKt.setVisibleOrGone(frameLayout, loading);
                return;
            case 11:
                NodeSearchKeywordManageActivity keywordManageActivity = (NodeSearchKeywordManageActivity) this.b;
                String keyword = (String) p0;
                // The button is enabled only for a non-empty keyword while sorting is off;
                // an empty string always disables it. A null keyword throws before this point.
                boolean notEmpty = keyword.length() > 0;
                // The sorting value is read only when the keyword changes. A change in sorting
                // alone does not re-run this, so the button keeps its state until the next
                // keystroke.
                boolean adding = Intrinsics.areEqual(keywordManageActivity.getViewModel().getSortEnabled().getValue(), Boolean.TRUE);
                keywordManageActivity.getBinding().btnAddOrSubmit.setEnabled(notEmpty && !adding);
                return;
            case 12:
                NodeSearchLandingActivity landingActivity = (NodeSearchLandingActivity) this.b;
                Boolean manageable = (Boolean) p0;
                // The emitted flag only picks the layout. The keywords themselves are read from
                // the view model when the flag changes, not observed here.
                List list3 = (List) landingActivity.getViewModel().getKeywords().getValue();
                // A null keyword list is replaced with an empty list before it reaches the adapter.
                if (list3 == null) {
                    list3 = EmptyList.INSTANCE;
                }
                BaseQuickAdapter keywordAdapter = landingActivity.getKeywordAdapter();
                // In manageable mode, a single null item is put in front of the keywords, so [a,
                // b] becomes [null, a, b] and an empty list becomes [null]. The adapter must
                // accept a null item in position 0. A null flag throws on unboxing.
                keywordAdapter.setList(manageable.booleanValue() ? CollectionsKt.plus((java.util.Collection) CollectionsKt.listOf((Object) null), list3) : list3);
                return;
            case 13:
                NodeThreadActivity threadActivity = (NodeThreadActivity) this.b;
                Message message = (Message) p0;
                // The result goes into the activity's reply text state flow, not directly into a
                // view. Whatever collects that flow shows it.
                MutableStateFlow replyText = threadActivity.getReplyText();
                String content;
                // Non-empty content is used as it is, even when the message also has media.
                boolean hasContent = message != null && (content = message.getContent()) != null && content.length() > 0;
                String replyValue;
                if (hasContent) {
                    replyValue = message.getContent();
                } else {
                    Collection media2;
                    // Without content, a message with at least one media item shows "[图片]"
                    // (image). A null message, or one with neither content nor media, shows
                    // "该消息已被删除" (message deleted). For example, a message with empty content and
                    // one image gives "[图片]".
                    boolean hasMedia = message != null && (media2 = message.getMedia()) != null && !media2.isEmpty();
                    replyValue = hasMedia ? "[图片]" : "该消息已被删除";
                }
                replyText.setValue(replyValue);
                return;
            case 14:
                SearchNodeFragment searchFragment = (SearchNodeFragment) this.b;
                List list4 = (List) p0;
                // Each emitted result list replaces the adapter data without any condition, unlike
                // the member and relationship branches.
                searchFragment.getAdapter().setList(list4);
                return;
            case 15:
                RelationshipListFragment relationshipFragment = (RelationshipListFragment) this.b;
                List list5 = (List) p0;
                // Only a fragment whose getType() returns 3 applies these lists. Fragments of any
                // other type ignore the emission and keep their current items.
                if (relationshipFragment.getType() == 3) {
                    relationshipFragment.getAdapter().setList(list5);
                    return;
                }
                return;
            default: {
                UserPageActivity ui = (UserPageActivity) this.b;
                User user = (User) p0;
                // A null user returns at once and leaves the whole page as it was.
                if (user != null) {
                    // useAltMenu becomes true only when getBlocking is Boolean.TRUE. A null or
                    // false value sets it to false.
                    ui.useAltMenu = Intrinsics.areEqual(user.getBlocking(), Boolean.TRUE);
                    // The avatar is loaded as a bitmap from the full-size URL, with the same
                    // null-URL placeholder fallback as the direct chat header.
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(ui).asBitmap();
                    String avatarUrl = null;
                    String avatar2 = user.getAvatar();
                    if (avatar2 != null) {
                        Media media3 = SnowflakeExtKt.getMedia(avatar2);
                        if (media3 != null) {
                            avatarUrl = media3.getUrl();
                        }
                    }
                    ((RequestBuilder) bitmapRequest.load(avatarUrl).placeholder(R.drawable.default_avatar))
                            .into(ui.getBinding().ivAvatar);
                    ui.getBinding().introductionInput.setText(user.getDescription());
                    ui.getBinding().tvName.setText(user.getName());
                    // The username is prefixed with '@', so "abc" is shown as "@abc".
                    ui.getBinding().tvUsername.setText(StringHelper.fromChar('@').append(user.getUsername()).toString());
                    TextView textView5 = ui.getBinding().tvFollowings;
                    Integer followingCount = user.getFollowingCount();
                    // A missing count is shown as "0" instead of "null". The follower count below
                    // uses the same rule.
                    textView5.setText(String.valueOf(followingCount == null ? 0 : followingCount));
                    TextView textView6 = ui.getBinding().tvFollowers;
                    Integer followerCount = user.getFollowerCount();
                    textView6.setText(String.valueOf(followerCount == null ? 0 : followerCount));
                    // The creation date goes through the activity's date format and is followed by
                    // the fixed joined suffix. createdAt is passed to format without a null check.
                    String ifNotNull = ui.getDateFormat().format(user.getCreatedAt());
                    ui.getBinding().tvJoinedAt.setText(ifNotNull + " 加入 Mew");
                    String description = user.getDescription();
                    // With no description, the info line shows a prompt: an add-your-intro hint on
                    // one's own page, or a not-written-yet note for others. Otherwise it shows an
                    // edited date.
                    if (description == null || description.length() == 0) {
                        if (ui.isSelf()) {
                            ui.getBinding().tvDescriptionInfo.setText("点击按钮添加个人简介");
                        } else {
                            ui.getBinding().tvDescriptionInfo.setText("这个人很懒，还没有添加个人简介");
                        }
                    } else if (user.getUpdatedAt() != null) {
                        String ifNotNull2 = ui.getDateFormat().format(user.getUpdatedAt());
                        ui.getBinding().tvDescriptionInfo.setText(ifNotNull2 + "编辑");
                    } else {
                        String ifNotNull3 = ui.getDateFormat().format(user.getCreatedAt());
                        ui.getBinding().tvDescriptionInfo.setText(ifNotNull3 + "编辑");
                    }
                    // The three layouts are tested in order: own page, then blocked, then normal.
                    // The own-page check comes first, so it wins even when isBlock is true. That
                    // branch does not touch the blocked layout, content, relationship row or tab
                    // bar, which keep their earlier visibility.
                    if (ui.isSelf()) {
                        View messageButton = ui.getBinding().btnDm;
                        messageButton.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(messageButton, 8);
                        // Only the own-page branch shows the intro edit control. The normal branch
                        // hides it, and the blocked branch leaves it as it was.
                        ui.getBinding().introductionEdit.setVisibility(View.VISIBLE);
                        ge.b_2 shapeDrawableBuilder2 = ui.getBinding().btnFollow.getShapeDrawableBuilder();
                        shapeDrawableBuilder2.e = ColorUtils.getColor(R.color.primary);
                        shapeDrawableBuilder2.o = null;
                        shapeDrawableBuilder2.b();
                        ge.c_2 textColorBuilder = ui.getBinding().btnFollow.getTextColorBuilder();
                        textColorBuilder.b = ColorUtils.getColor(R.color.white);
                        textColorBuilder.h = null;
                        textColorBuilder.b();
                        return;
                    } else if (user.isBlock()) {
                        View blockedLayout = ui.getBinding().layoutBlocked;
                        blockedLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(blockedLayout, 0);
                        View messageButton2 = ui.getBinding().btnDm;
                        messageButton2.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(messageButton2, 8);
                        View contentScroll = ui.getBinding().refreshLayout;
                        contentScroll.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(contentScroll, 8);
                        View relationshipLayout = ui.getBinding().layoutRelationship;
                        relationshipLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(relationshipLayout, 8);
                        View bottomBar = ui.getBinding().tabLayout;
                        bottomBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(bottomBar, 8);
                        ge.b_2 shapeDrawableBuilder3 = ui.getBinding().btnFollow.getShapeDrawableBuilder();
                        shapeDrawableBuilder3.e = ColorUtils.getColor(R.color.gray_100);
                        shapeDrawableBuilder3.o = null;
                        shapeDrawableBuilder3.b();
                        ge.c_2 textColorBuilder2 = ui.getBinding().btnFollow.getTextColorBuilder();
                        textColorBuilder2.b = ColorUtils.getColor(R.color.gray_600);
                        textColorBuilder2.h = null;
                        textColorBuilder2.b();
                        // The button text depends on direction. If this user is blocking, it reads
                        // "已拉黑" (blocked). If this user is only blocked by the other, it reads
                        // "关注" (follow). If neither flag is TRUE, it keeps whatever text it had
                        // before.
                        if (Intrinsics.areEqual(user.getBlocking(), Boolean.TRUE)) {
                            ui.getBinding().btnFollow.setText("已拉黑");
                            return;
                        } else if (Intrinsics.areEqual(user.getBlockedBy(), Boolean.TRUE)) {
                            ui.getBinding().btnFollow.setText("关注");
                            return;
                        } else {
                            return;
                        }
                    } else {
                        // The normal branch restores every view that the blocked branch hides.
                        // This matters when the same page goes from blocked to unblocked between
                        // emissions.
                        View blockedLayout2 = ui.getBinding().layoutBlocked;
                        blockedLayout2.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(blockedLayout2, 8);
                        View messageButton3 = ui.getBinding().btnDm;
                        messageButton3.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(messageButton3, 0);
                        View contentScroll2 = ui.getBinding().refreshLayout;
                        contentScroll2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(contentScroll2, 0);
                        View relationshipLayout2 = ui.getBinding().layoutRelationship;
                        relationshipLayout2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(relationshipLayout2, 0);
                        View bottomBar2 = ui.getBinding().tabLayout;
                        bottomBar2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(bottomBar2, 0);
                        ui.getBinding().introductionEdit.setVisibility(View.GONE);
                        // Only Boolean.TRUE counts as following. A null or false value gets the
                        // "关注" (follow) style with the primary background and white text.
                        if (Intrinsics.areEqual(user.getFollowing(), Boolean.TRUE)) {
                            ui.getBinding().btnFollow.setText("已关注");
                            ge.b_2 shapeDrawableBuilder4 = ui.getBinding().btnFollow.getShapeDrawableBuilder();
                            shapeDrawableBuilder4.e = ColorUtils.getColor(R.color.gray_100);
                            shapeDrawableBuilder4.o = null;
                            shapeDrawableBuilder4.b();
                            ge.c_2 textColorBuilder3 = ui.getBinding().btnFollow.getTextColorBuilder();
                            textColorBuilder3.b = ColorUtils.getColor(R.color.primary_darker);
                            textColorBuilder3.h = null;
                            textColorBuilder3.b();
                            return;
                        }
                        // Not following uses the same primary background and white text as the
                        // own-page branch, and sets the follow label.
                        ui.getBinding().btnFollow.setText("关注");
                        ge.b_2 shapeDrawableBuilder5 = ui.getBinding().btnFollow.getShapeDrawableBuilder();
                        shapeDrawableBuilder5.e = ColorUtils.getColor(R.color.primary);
                        shapeDrawableBuilder5.o = null;
                        shapeDrawableBuilder5.b();
                        ge.c_2 textColorBuilder4 = ui.getBinding().btnFollow.getTextColorBuilder();
                        textColorBuilder4.b = ColorUtils.getColor(R.color.white);
                        textColorBuilder4.h = null;
                        textColorBuilder4.b();
                        return;
                    }
                } else {
                    // A null user needs no work here; this return only ends the branch.
                    return;
                }
            }
        }
    }
}
