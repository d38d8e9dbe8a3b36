/*
 * Routes LiveData updates to one of eleven numbered screen handlers, chosen by screenId, plus a
 * default handler for every other id. Each handler casts the stored target to that screen's
 * activity, fragment or view model, casts the emitted value to the type that screen expects, and
 * then pushes it into views or into further LiveData. Between calls the only state is the two
 * final fields, and each call starts its locals afresh. If screenId, target and value type don't
 * match, the first cast throws ClassCastException.
 */
package app.auth;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.direct.list.ObserveStartCoroutine;
import com.blankj.utilcode.util.ColorUtils;
import cn.cyratia.mew.R;
import cn.cyratia.mew.core.ZonePermission;
import cn.cyratia.mew.core.models.Library;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodeActiveMember;
import cn.cyratia.mew.core.models.NodeType;
import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Sector;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.databinding.ActivityNodeMemberListBinding;
import cn.cyratia.mew.databinding.FragmentObsaRixBinding;
import cn.cyratia.mew.databinding.FragmentNodeLibBinding;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.ResetPasswordActivity;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.invite.NodeInviteViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder;
import cn.cyratia.mew.ui.widgets.MemberAvatar;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.growingio.android.sdk.autoburry.VdsAgent;


import java.util.List;
import java.util.Objects;

import ui.compose.util.LayoutUtilsKt;

/**
 * Implements the raw Observer, so onChanged receives Object and each handler's casts are the only
 * type check.
 */
public final class ScreenObserver implements Observer {
    // Selects which screen's LiveData update this observer handles.
    public final int screenId;
    /**
     * The object the selected handler acts on; its runtime type must match the case that screenId
     * picks.
     */
    public final Object target;

    /**
     * One switch serves every screen, so adding a screen means adding a case and passing its id
     * from the constructor's caller.
     */
    @Override
    public final void onChanged(Object t) {
        // Shared scratch value for image URLs and strings in cases 4, 5, 7 and 10. It starts null,
        // so a failed lookup hands Glide a null model and the request's placeholder is shown.
        String resolved = null;
        // Starts true on each call; cases 0 and 1 clear it for an empty countdown, and case 4
        // clears it unless the view mode is 1.
        boolean flag = true;
        switch (this.screenId) {
            // The value is countdown text. For example, "59" disables the send-code button and
            // shows 59, while null or "" restores the label.
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                String countdown = (String) t;
                if (countdown == null || countdown.length() == 0) {
                    flag = false;
                }
                if (flag) {
                    loginActivity.getBinding().btnSendCode.setEnabled(false);
                    loginActivity.getBinding().btnSendCode.setText(String.valueOf(countdown));
                    return;
                }
                // After a countdown the button is re-enabled only when the entered phone passes
                // PhoneNumberUtils.isGlobalPhoneNumber, so an invalid number keeps it disabled.
                loginActivity.getBinding().btnSendCode.setEnabled(PhoneNumberUtils.isGlobalPhoneNumber(loginActivity.getPhone()));
                loginActivity.getBinding().btnSendCode.setText(loginActivity.getString(R.string.login_send_code));
                return;
            // Same countdown logic as case 0, applied to the reset-password screen's send-code
            // button.
            case 1:
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) this.target;
                String resetCountdown = (String) t;
                if (resetCountdown == null || resetCountdown.length() == 0) {
                    flag = false;
                }
                if (flag) {
                    resetPasswordActivity.getBinding().btnSendCode.setEnabled(false);
                    resetPasswordActivity.getBinding().btnSendCode.setText(String.valueOf(resetCountdown));
                    return;
                }
                resetPasswordActivity.getBinding().btnSendCode.setEnabled(PhoneNumberUtils.isGlobalPhoneNumber(resetPasswordActivity.getPhone()));
                resetPasswordActivity.getBinding().btnSendCode.setText(resetPasswordActivity.getString(R.string.login_send_code));
                return;
            // The value is the chat list. If an empty view exists and items arrived, the empty
            // layout is cleared; if the list is empty, the placeholder is installed; otherwise
            // nothing changes here.
            case 2:
                DirectChatActivity directChatActivity = (DirectChatActivity) this.target;
                List list = (List) t;
                if (!directChatActivity.getAdapter().hasEmptyView() || !CollectionsKt.any(list)) {
                    if (!CollectionsKt.any(list)) {
                        directChatActivity.getAdapter().setEmptyView((EmptyPlaceholder) directChatActivity.getPlaceholder());
                    }
                } else {
                    ViewGroup emptyLayout = directChatActivity.getAdapter().getEmptyLayout();
                    if (emptyLayout != null) {
                        emptyLayout.removeAllViews();
                    }
                    // After the empty layout's children are removed, the adapter is told that
                    // position 0 is gone.
                    directChatActivity.getAdapter().notifyItemRemoved(0);
                }
                // Runs for every update, empty or not, after the empty-view state has been
                // settled.
                new ObserveStartCoroutine(directChatActivity, list).invoke();
                return;
            case 3:
                ObsaRixFragment obsaRixFragment = (ObsaRixFragment) this.target;
                ZonePermission zonePermission = (ZonePermission) t;
                // Only TIER and GUEST let the user act on the permission label, which is then
                // enabled and tinted primary; any other value, including null, makes it disabled
                // and gray.
                boolean canRequest = zonePermission == ZonePermission.TIER || zonePermission == ZonePermission.GUEST;
                FragmentObsaRixBinding obsaRixBinding = (FragmentObsaRixBinding) obsaRixFragment.getBinding();
                // The binding can be null when the fragment has no view, and then the update is
                // skipped.
                if (obsaRixBinding != null) {
                    View permissionView = obsaRixBinding.tvPermission;
                    // ALLOW hides the permission label (4, INVISIBLE, keeps its space) and shows
                    // the input row (0, VISIBLE); any other value does the reverse.
                    int permissionVisibility = zonePermission == ZonePermission.ALLOW ? 4 : 0;
                    permissionView.setVisibility(permissionVisibility);
                    VdsAgent.onSetViewVisibility(permissionView, permissionVisibility);
                    View inputView = obsaRixBinding.layoutInput;
                    int inputVisibility = zonePermission == ZonePermission.ALLOW ? 0 : 4;
                    inputView.setVisibility(inputVisibility);
                    VdsAgent.onSetViewVisibility(inputView, inputVisibility);
                    obsaRixBinding.tvPermission.setEnabled(canRequest);
                    obsaRixBinding.tvPermission.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getColor(canRequest ? R.color.primary : R.color.gray_700)));
                    TextView permissionText = obsaRixBinding.tvPermission;
                    // Maps the permission to an index: null gives -1 and unlisted constants such
                    // as ALLOW give 0. Index 1 (GUEST) and 2 (TIER) each pick their own label, 3
                    // and 4 share one label, and anything else shows "".
                    int permissionIndex = zonePermission == null ? -1 : switch (zonePermission) { case GUEST -> 1; case TIER -> 2; case DENY -> 3; case BLOCK -> 4; default -> 0; };
                    permissionText.setText(permissionIndex != 1 ? permissionIndex != 2 ? permissionIndex != 3 && permissionIndex != 4 ? "" : "没有发言权限" : "获取发言权限" : "申请加入据点");
                }
                return;
            case 4:
                NodeDetailActivity nodeDetailActivity = (NodeDetailActivity) this.target;
                Node node = (Node) t;
                // A null node leaves the screen unchanged.
                if (node != null) {
                    String icon = node.getIcon();
                    Media iconMedia;
                    String iconUrl;
                    // The icon id is resolved to Media through the view model's repository. A
                    // missing id or an unresolved lookup gives a null URL, so the placeholder is
                    // chosen by node type: 0 gets the bonfire drawable, and any other type gets
                    // the pivot drawable.
                    if (icon != null && (iconMedia = SnowflakeExtKt.media(icon, nodeDetailActivity.getViewModel().getRepository())) != null) {
                        iconUrl = iconMedia.getOptimizedUrl();
                    } else {
                        iconUrl = null;
                    }
                    Glide.with(nodeDetailActivity).load(iconUrl).placeholder(node.getNodeType() == 0 ? R.drawable.ic_default_bonfire_node : R.drawable.ic_default_pivot_node).into(nodeDetailActivity.getBinding().layoutHeader.layoutNodeHexagon.ivNodeIcon);
                    RequestManager bannerRequests = Glide.with(nodeDetailActivity);
                    String banner = node.getBanner();
                    Media bannerMedia;
                    String bannerUrl;
                    if (banner != null && (bannerMedia = SnowflakeExtKt.media(banner, nodeDetailActivity.getViewModel().getRepository())) != null) {
                        bannerUrl = bannerMedia.getOptimizedUrl();
                    } else {
                        bannerUrl = null;
                    }
                    bannerRequests.load(bannerUrl).placeholder(R.drawable.default_node_page_bg).into(nodeDetailActivity.getBinding().layoutHeader.ivBanner);
                    nodeDetailActivity.getBinding().layoutHeader.tvNodeName.setText(node.getName());
                    // Bonfire nodes show their code with a prefix, for example code 1234 gives
                    // "MewCode#1234"; other types show the node name.
                    nodeDetailActivity.getBinding().layoutHeader.tvNodeCode.setText(node.getNodeType() == NodeType.Bonfire.ordinal() ? "MewCode#" + node.getMewCode() : node.getNodeName());
                    String description = node.getDescription();
                    // A null or empty description is replaced by a fixed fallback text.
                    nodeDetailActivity.getBinding().tvDescription.setText(description == null || description.length() == 0 ? "这个据点暂无描述信息" : description);
                    // The owner card uses the super moderator's User. If the lookup fails, the
                    // name is set to null and the fallback bio text is used.
                    User user = SnowflakeExtKt.user(node.getSuperModerator(), nodeDetailActivity.getViewModel().getRepository());
                    String avatar;
                    Media avatarMedia;
                    String avatarUrl;
                    if (user != null && (avatar = user.getAvatar()) != null
                            && (avatarMedia = SnowflakeExtKt.media(avatar, nodeDetailActivity.getViewModel().getRepository())) != null) {
                        avatarUrl = avatarMedia.getOptimizedUrl();
                    } else {
                        avatarUrl = null;
                    }
                    Glide.with(nodeDetailActivity).load(avatarUrl).placeholder(R.drawable.default_avatar).into(nodeDetailActivity.getBinding().layoutOwner.ivAvatar);
                    nodeDetailActivity.getBinding().layoutOwner.tvName.setText(user == null ? null : user.getName());
                    String userDescription = user == null ? null : user.getDescription();
                    nodeDetailActivity.getBinding().layoutOwner.tvDescription.setText(userDescription == null || userDescription.length() == 0 ? "暂无个人简介" : userDescription);
                    // Type 0 counts as private, and searchability also requires a non-zero type,
                    // so a type-0 node always shows the not-searchable icon and text.
                    boolean isPrivate = node.getNodeType() == 0;
                    boolean isSearchable = node.getSearchable() && node.getNodeType() != 0;
                    // From here flag means restricted speaking: it stays true only when viewMode
                    // is exactly 1 and then selects the restricted icon and text.
                    if (node.getViewMode() != 1) {
                        flag = false;
                    }
                    // Same test as !isPrivate; it controls whether the speak row is shown.
                    boolean isPivot = node.getNodeType() != 0;
                    // Blue marks private nodes and green the rest; the values are read through
                    // Number to get the int color.
                    int accentColor = isPrivate ? ((Number) NodeDetailActivity.blueColor.getValue()).intValue() : ((Number) NodeDetailActivity.greenColor.getValue()).intValue();
                    if (isPrivate) {
                        // requireNonNull throws if the role tier LiveData has no value yet, so for
                        // a private node the role tier must be loaded before the node is emitted.
                        Object roleTier = nodeDetailActivity.getViewModel().getRepository().getRoleTier().getValue();
                        Objects.requireNonNull(roleTier);
                        nodeDetailActivity.applyRoleVisibility((Permissions.RoleTier) roleTier);
                    }
                    nodeDetailActivity.getBinding().layoutHeader.ivVisibility.setImageTintList(ColorStateList.valueOf(accentColor));
                    nodeDetailActivity.getBinding().layoutHeader.ivVisibility.setImageResource(isPrivate ? R.drawable.ic_node_visibility_private : R.drawable.ic_node_visibility_public);
                    nodeDetailActivity.getBinding().layoutHeader.ivSearchable.setImageResource(isSearchable ? R.drawable.ic_node_searchable : R.drawable.ic_node_searchable_not);
                    nodeDetailActivity.getBinding().layoutHeader.ivNodeSpeakable.setImageResource(flag ? R.drawable.ic_node_detail_speak_restricted_mode : R.drawable.ic_node_detail_speak_public_mode);
                    // The speak row appears only for non-zero node types and is removed from
                    // layout (gone) otherwise.
                    if (isPivot) {
                        LinearLayoutCompat nodeSpeakLayout = nodeDetailActivity.getBinding().layoutHeader.llNodeSpeak;
                        LayoutUtilsKt.setVisible(nodeSpeakLayout);
                    } else {
                        LinearLayoutCompat nodeSpeakLayout = nodeDetailActivity.getBinding().layoutHeader.llNodeSpeak;
                        LayoutUtilsKt.setGone(nodeSpeakLayout);
                    }
                    nodeDetailActivity.getBinding().layoutHeader.tvVisibility.setTextColor(accentColor);
                    nodeDetailActivity.getBinding().layoutHeader.tvVisibility.setText(isPrivate ? "私密据点" : "公开据点");
                    nodeDetailActivity.getBinding().layoutHeader.tvSearchable.setText(isSearchable ? "可搜索" : "不可搜索");
                    nodeDetailActivity.getBinding().layoutHeader.tvNodeSpeakable.setText(flag ? "限制模式" : "公开模式");
                    String sectorId = node.getSectorId();
                    Sector sector = sectorId == null ? null : SnowflakeExtKt.getSector(sectorId);
                    if (sector != null) {
                        String color = sector.getColor();
                        // An empty sector color becomes white. Any other string must be a color
                        // Color.parseColor accepts, or it throws IllegalArgumentException.
                        int sectorColor = Color.parseColor(color.length() == 0 ? "#ffffff" : color);
                        nodeDetailActivity.getBinding().layoutHeader.ivSector.setImageTintList(ColorStateList.valueOf(sectorColor));
                        RequestManager sectorRequests = Glide.with(nodeDetailActivity);
                        String miniIcon = sector.getMiniIcon();
                        if (miniIcon != null) {
                            Media miniIconMedia = SnowflakeExtKt.getMedia(miniIcon);
                            if (miniIconMedia != null) {
                                resolved = miniIconMedia.getUrl();
                            }
                        }
                        // Adds a query that depends on privacy, for example url gives url?white
                        // for a private node and url?black otherwise; with no media, null is
                        // loaded.
                        sectorRequests.load(resolved == null ? null : resolved + '?' + (isPrivate ? "white" : "black")).into(nodeDetailActivity.getBinding().layoutHeader.ivSector);
                        nodeDetailActivity.getBinding().layoutHeader.tvSectorName.setText(sector.getName());
                        nodeDetailActivity.getBinding().layoutHeader.tvSectorName.setTextColor(sectorColor);
                        return;
                    }
                    // With no sector, the tint is cleared so the generic icon keeps its own
                    // colors, and a fixed label in #999999 is shown.
                    nodeDetailActivity.getBinding().layoutHeader.ivSector.setImageTintList(null);
                    nodeDetailActivity.getBinding().layoutHeader.ivSector.setImageResource(R.drawable.ic_node);
                    nodeDetailActivity.getBinding().layoutHeader.tvSectorName.setText("据点");
                    nodeDetailActivity.getBinding().layoutHeader.tvSectorName.setTextColor(Color.parseColor("#999999"));
                    return;
                }
                return;
            // Republishes the invite node and derives one image id: the banner if it is set,
            // otherwise the icon, otherwise null.
            case 5:
                NodeInviteViewModel nodeInviteViewModel = (NodeInviteViewModel) this.target;
                Node inviteNode = (Node) t;
                // postValue is used, so these updates may come from any thread and reach observers
                // on the main thread.
                nodeInviteViewModel.getNodeSnapshotLiveData().postValue(inviteNode);
                MutableLiveData<String> avatarData = nodeInviteViewModel.getAvatarLiveData();
                String inviteBanner;
                if (inviteNode != null && (inviteBanner = inviteNode.getBanner()) != null) {
                    resolved = inviteBanner;
                } else if (inviteNode != null) {
                    resolved = inviteNode.getIcon();
                }
                avatarData.postValue(resolved);
                return;
            // The Boolean is unboxed directly, so a null value would throw NullPointerException.
            case 6:
                NodeLibraryEditEntryActivity nodeLibraryEditEntryActivity = (NodeLibraryEditEntryActivity) this.target;
                Boolean enabled = (Boolean) t;
                View doneButton = nodeLibraryEditEntryActivity.getDoneButton();
                doneButton.setEnabled(enabled.booleanValue());
                return;
            // Fills the library entry header; a null library clears the name, description and
            // count text.
            case 7:
                NodeLibraryEntryActivity nodeLibraryEntryActivity = (NodeLibraryEntryActivity) this.target;
                Library library = (Library) t;
                nodeLibraryEntryActivity.getBinding().tvEntryName.setText(library == null ? null : library.getName());
                View libraryDescriptionView = nodeLibraryEntryActivity.getBinding().tvDescription;
                String libraryDescription;
                int descriptionLength;
                if (library != null && (libraryDescription = library.getDescription()) != null) {
                    descriptionLength = libraryDescription.length();
                } else {
                    descriptionLength = 0;
                }
                // With no description the view is set to 8 (GONE), so it takes no space, rather
                // than INVISIBLE.
                int descriptionVisibility = descriptionLength != 0 ? 0 : 8;
                libraryDescriptionView.setVisibility(descriptionVisibility);
                VdsAgent.onSetViewVisibility(libraryDescriptionView, descriptionVisibility);
                nodeLibraryEntryActivity.getBinding().tvDescription.setText(library == null ? null : library.getDescription());
                // The count is shown after a fixed prefix, for example 12 gives the prefix, a
                // space and 12; a null library gives null text.
                nodeLibraryEntryActivity.getBinding().tvThoughtCount.setText(library == null ? null : "收录内容 " + Integer.valueOf(library.getThoughtCount()));
                RequestManager libraryRequests = Glide.with(nodeLibraryEntryActivity);
                if (library != null) {
                    String libraryIcon = library.getIcon();
                    if (libraryIcon != null) {
                        // The icon id is resolved through the view model's thoughts source; an
                        // unresolved id leaves resolved null and shows node_lib_icon.
                        Media libraryIconMedia = SnowflakeExtKt.media(libraryIcon, nodeLibraryEntryActivity.getViewModel().getThoughts());
                        if (libraryIconMedia != null) {
                            resolved = libraryIconMedia.getOptimizedUrl();
                        }
                    }
                }
                libraryRequests.load(resolved).placeholder(R.drawable.node_lib_icon).into(nodeLibraryEntryActivity.getBinding().ivEntryIcon);
                return;
            // Unlike case 3, requireNonNull here throws when the fragment has no binding instead
            // of skipping the update.
            case 8:
                NodeLibraryFragment nodeLibraryFragment = (NodeLibraryFragment) this.target;
                Boolean visible = (Boolean) t;
                View indicator = ((FragmentNodeLibBinding) Objects.requireNonNull(nodeLibraryFragment.getBinding())).indicatorView;
                int indicatorVisibility = !visible.booleanValue() ? 8 : 0;
                indicator.setVisibility(indicatorVisibility);
                VdsAgent.onSetViewVisibility(indicator, indicatorVisibility);
                return;
            // While searching, the search description row is shown and the adapter gets the search
            // results; otherwise the row is gone and the adapter gets the members list.
            case 9:
                NodeMemberListActivity nodeMemberListActivity = (NodeMemberListActivity) this.target;
                Boolean searching = (Boolean) t;
                LinearLayoutCompat searchDescription = ((ActivityNodeMemberListBinding) nodeMemberListActivity.getBinding()).llSearchDescription;
                LayoutUtilsKt.setVisibleOrGone(searchDescription, searching.booleanValue());
                if (searching.booleanValue()) {
                    nodeMemberListActivity.getAdapter().setList(nodeMemberListActivity.getViewModel().getSearchResults().getGetItems());
                    return;
                } else {
                    // The member list is prefixed with one null entry, for example members [a, b]
                    // become [null, a, b], so the adapter must accept a null item at index 0.
                    nodeMemberListActivity.getAdapter().setList(CollectionsKt.plus((java.util.Collection) CollectionsKt.listOf((Object) null), nodeMemberListActivity.getViewModel().getMembers().getGetItems()));
                    return;
                }
            // Header views are looked up by id on every update; a null user leaves the header
            // unchanged.
            case 10:
                NodeMemberThoughtListFragment nodeMemberThoughtListFragment = (NodeMemberThoughtListFragment) this.target;
                User profileUser = (User) t;
                MemberAvatar memberAvatar = (MemberAvatar) nodeMemberThoughtListFragment.headerView().findViewById(R.id.view_avatar);
                if (profileUser != null) {
                    TextView nameView = (AppCompatTextView) nodeMemberThoughtListFragment.headerView().findViewById(R.id.tv_name);
                    TextView descriptionView = (AppCompatTextView) nodeMemberThoughtListFragment.headerView().findViewById(R.id.tv_description);
                    View followButton = nodeMemberThoughtListFragment.headerView().findViewById(R.id.btn_follow);
                    View followedLabel = nodeMemberThoughtListFragment.headerView().findViewById(R.id.ll_followed_label);
                    View followingLabel = nodeMemberThoughtListFragment.headerView().findViewById(R.id.ll_following_label);
                    View friendLabel = nodeMemberThoughtListFragment.headerView().findViewById(R.id.ll_friend_label);
                    String profileAvatar = profileUser.getAvatar();
                    if (profileAvatar != null) {
                        // The avatar id is resolved through the view model's cache and uses the
                        // small URL; if it fails, setUrl receives null.
                        Media profileAvatarMedia = SnowflakeExtKt.media(profileAvatar, nodeMemberThoughtListFragment.getViewModel().getCache());
                        if (profileAvatarMedia != null) {
                            resolved = profileAvatarMedia.getSmallUrl();
                        }
                    }
                    memberAvatar.setUrl(resolved);
                    nameView.setText(profileUser.getName());
                    String profileDescription = profileUser.getDescription();
                    // A null or empty bio shows a fixed fallback text.
                    if (profileDescription == null || profileDescription.length() == 0) {
                        descriptionView.setText("暂无简介");
                    } else {
                        descriptionView.setText(profileUser.getDescription());
                    }
                    // The first match wins: self or blocked hides every follow control, friend
                    // shows only the friend label, and the remaining case reads the follow flags.
                    if (profileUser.isSelf() || profileUser.isBlock()) {
                        LayoutUtilsKt.setInvisible(followButton);
                        LayoutUtilsKt.setInvisible(followedLabel);
                        LayoutUtilsKt.setInvisible(followingLabel);
                        LayoutUtilsKt.setInvisible(friendLabel);
                    } else if (profileUser.isFriend()) {
                        LayoutUtilsKt.setInvisible(followButton);
                        LayoutUtilsKt.setInvisible(followedLabel);
                        LayoutUtilsKt.setInvisible(followingLabel);
                        LayoutUtilsKt.setVisible(friendLabel);
                    } else {
                        // Each flag is compared with TRUE or FALSE, so a null following value
                        // hides both the follow button and the following label.
                        LayoutUtilsKt.setVisibleOrGone(followedLabel, Objects.equals(profileUser.getFollowedBy(), Boolean.TRUE));
                        LayoutUtilsKt.setVisibleOrGone(followButton, Objects.equals(profileUser.getFollowing(), Boolean.FALSE));
                        LayoutUtilsKt.setVisibleOrGone(followingLabel, Objects.equals(profileUser.getFollowing(), Boolean.TRUE));
                        LayoutUtilsKt.setInvisible(friendLabel);
                    }
                    // Moderator state is applied to the avatar only when the member view model has
                    // an active member; otherwise the avatar keeps its previous state.
                    NodeActiveMember activeMember = nodeMemberThoughtListFragment.getMemberViewModel().activeMember();
                    if (activeMember != null) {
                        // The last two flags take their default, false.
                        MemberAvatar.Companion.applyState(memberAvatar, activeMember.isSuperModerator(), activeMember.isModerator(), Objects.equals(profileUser.getFollowing(), Boolean.TRUE), false, false);
                        return;
                    }
                    return;
                }
                return;
            // Every screenId outside 0 to 10 lands here; the value is cast to Boolean and the
            // compose activity is finished whatever the value is.
            default:
                ThoughtComposeActivity thoughtComposeActivity = (ThoughtComposeActivity) this.target;
                Boolean finished = (Boolean) t;
                thoughtComposeActivity.finish();
                return;
        }
    }

    /**
     * Stores the target and screenId without checking that they match; a wrong pairing fails at
     * the first update.
     */
    public ScreenObserver(Object obj, int screenId) {
        this.screenId = screenId;
        this.target = obj;
    }
}
