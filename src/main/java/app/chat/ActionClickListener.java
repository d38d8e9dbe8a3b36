/*
 * Serves as one click listener for several unrelated screens: kind picks a branch, and that branch
 * casts target and payload to the types it expects, so what each of the two objects holds differs
 * by kind. Every branch first hands the clicked view to VdsAgent.lambdaOnClick. It then calls into
 * an adapter, fragment or dialog, or invokes an optional callback and does nothing when that
 * callback is null. Kinds 0 to 7 have their own branches, and any other kind value falls to the
 * image-picker branch.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyratia.mew.core.CoreAccess;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Topic;
import cn.cyratia.mew.core.models.UserTrait;
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding;
import cn.cyratia.mew.databinding.FragmentThoughtListBinding;
import cn.cyratia.mew.ui.chat.ChatAdapter;
import cn.cyratia.mew.ui.home.NotificationAdapter;
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.node.member.ProfileDialog;
import cn.cyratia.mew.ui.thought.GeneralThoughtItemViewHolder;
import cn.cyratia.mew.ui.thought.ThoughtListFragment;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;
import app.ui.home.NotificationItem;
import app.thought.ThoughtCallbacks;
import app.thought.ThoughtItem;
import app.picture.PictureLauncher;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import app.thought.compose.ComposeImageUploadCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kind 0: target is a ChatAdapter and payload a replied message, whose message is
            // passed to the adapter's notifyRootMessage.
            case 0: {
                ChatAdapter this_ = (ChatAdapter) target;
                MessageItem.RepliedMessage item = (MessageItem.RepliedMessage) payload;
                VdsAgent.lambdaOnClick(view);
                this_.notifyRootMessage(item.getMessage());
            }
            break;
            case 1: {
                NotificationAdapter this_ = (NotificationAdapter) target;
                NotificationItem item = (NotificationItem) payload;
                VdsAgent.lambdaOnClick(view);
                // Kind 1: the adapter's title-click callback is read at click time, so a callback
                // set after this listener was built is still used.
                Function1 onItemChildClick = this_.getOnTitleClick();
                if (onItemChildClick != null) {
                    onItemChildClick.invoke(item);
                }
            }
            break;
            case 2: {
                ObsaRixContextMenuActionItemView this_ = (ObsaRixContextMenuActionItemView) target;
                ObsaRixContextMenuActionItemView.ActionType type = (ObsaRixContextMenuActionItemView.ActionType) payload;
                VdsAgent.lambdaOnClick(view);
                // Kind 2: the action view's listener field receives the ActionType held as
                // payload.
                Function1 onActionClick = this_.listener;
                if (onActionClick != null) {
                    onActionClick.invoke(type);
                }
            }
            break;
            case 3: {
                // Kind 3 reverses the usual roles: target is the layout binding and payload the
                // fragment.
                FragmentNodeHomeBinding b = (FragmentNodeHomeBinding) target;
                NodeHomeFragment this_ = (NodeHomeFragment) payload;
                VdsAgent.lambdaOnClick(view);
                int currentItem = b.vpThoughtPagers.getCurrentItem();
                // Pages of the pager are tagged "f" + position.
                Fragment fragment = this_.getChildFragmentManager().findFragmentByTag("f" + currentItem);
                // Nothing happens when the current page is not a ThoughtListFragment, has no
                // binding, or its binding has no list.
                if (fragment instanceof ThoughtListFragment) {
                    FragmentThoughtListBinding binding = (FragmentThoughtListBinding) ((ThoughtListFragment) fragment).getBinding();
                    if (binding != null) {
                        RecyclerView recyclerView = binding.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
            break;
            case 4: {
                UserTrait user = (UserTrait) target;
                ProfileDialog this_ = (ProfileDialog) payload;
                VdsAgent.lambdaOnClick(view);
                // Kind 4: the event name tracked depends on whether the shown user's id equals the
                // current user id from CoreAccess; either way the user's page is then opened from
                // the dialog's context.
                if (Intrinsics.areEqual(CoreAccess.get().getCurrentUserId(), user.getId())) {
                    Analytics.trackEvent("userspace_usercard_button_click", null, null, null, 14);
                } else {
                    Analytics.trackEvent("myspace_membercard_button_click", null, null, null, 14);
                }
                Context context = this_.getContext();
                UserPageActivity.Companion companion = UserPageActivity.Companion;
                Context context1 = this_.getContext();
                context.startActivity(companion.createIntent(context1, user.getId()));
            }
            break;
            case 5: {
                GeneralThoughtItemViewHolder this_ = (GeneralThoughtItemViewHolder) target;
                ThoughtItem item = (ThoughtItem) payload;
                VdsAgent.lambdaOnClick(view);
                // Kind 5: the holder's onDetailOpen callback, when set, gets the item.
                Function1 onItemContentClick = this_.getListeners().onDetailOpen;
                if (onItemContentClick != null) {
                    onItemContentClick.invoke(item);
                }
            }
            break;
            case 6: {
                ThoughtCallbacks listeners = (ThoughtCallbacks) target;
                Topic topic = (Topic) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onTopicClick = listeners.onTopicTagClick;
                if (onTopicClick != null) {
                    onTopicClick.invoke(topic);
                }
            }
            break;
            case 7: {
                ThoughtCallbacks listeners = (ThoughtCallbacks) target;
                ThoughtItem item = (ThoughtItem) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onItemActionClick = listeners.onCommentOpen;
                if (onItemActionClick != null) {
                    onItemActionClick.invoke(item);
                }
            }
            break;
            default: {
                // Reached for kind 8 and any other value not matched above. It opens the media
                // picker in single-selection mode for one image, with a ComposeImageUploadCallback
                // built from the activity and the clicked media.
                ThoughtComposeActivity this_ = (ThoughtComposeActivity) target;
                Media pic = (Media) payload;
                VdsAgent.lambdaOnClick(view);
                PictureLauncher.launchMediaPickerWithDefaults(this_, PictureConfig.SINGLE, PictureMimeType.ofImage(), 1, new ComposeImageUploadCallback(this_, pic), null);
            }
            break;
        }
    }

    /**
     * Fields are fixed at construction. A target or payload whose type does not match what the
     * kind's branch casts to fails with ClassCastException only when the view is clicked.
     */
    public ActionClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

}
