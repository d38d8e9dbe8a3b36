/*
 * Applies LiveData values to Android screens and views, one dispatcher per observed stream. The
 * constructor stores the receiving object and a case number. onChanged then casts both the target
 * and the value to the types that case expects, and updates widgets, adapters or a coroutine
 * scope. Each of cases 0–14 expects its own target type, and every other number falls through to
 * the relationship-list branch. Nothing is shared between instances, so each registration needs
 * its own dispatcher built with a matching target and case; a mismatched pair only fails, with a
 * ClassCastException, when the first value arrives.
 */
package app.auth;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.R;
import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.base.BaseFragment;
import cn.cyratia.mew.base.LazyFragment;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodeModule;
import cn.cyratia.mew.core.models.NodeSearchKeyword;
import cn.cyratia.mew.core.models.Notification;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.databinding.ActivityNodeApplicationBinding;
import cn.cyratia.mew.databinding.ActivityNodeLibEditEntryBinding;
import cn.cyratia.mew.databinding.ActivityNodeSearchBinding;
import cn.cyratia.mew.databinding.ActivityNodeSearchKeywordManageBinding;
import cn.cyratia.mew.databinding.ActivityRegisterBinding;
import cn.cyratia.mew.databinding.FragmentObsaRixBinding;
import cn.cyratia.mew.databinding.FragmentNodeLibBinding;
import cn.cyratia.mew.databinding.FragmentNodeMyHeaderBinding;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.auth.RegisterActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.node.NodeActivity;
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageAdapter;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity;
import cn.cyratia.mew.ui.thought.ThoughtReactionLayout;
import cn.cyratia.mew.ui.user.RelationshipListFragment;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import app.chat.thread.FilterRootMessagesCoroutine;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.ui.home.NotificationItem;
import ui.compose.util.LayoutUtilsKt;
import kotlin.collections.CollectionsKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Observer shared by several screens; the case id picks which screen's update it performs.
 */
public final class LiveDataDispatcher implements Observer {
   /**
    * Fixed at construction; it selects the switch branch in onChanged, so it must agree with the
    * runtime type of target.
    */
   private final int caseId;
   /**
    * Receiver of the update, which is an activity, fragment, binding or custom view depending on
    * caseId; it is held as Object and cast per case.
    */
   private final Object target;

   public LiveDataDispatcher(Object target, int caseId) {
      this.caseId = caseId;
      this.target = target;
   }

   /**
    * Runs once per emitted value; the value is cast without checks, so its type must match what
    * the chosen case reads.
    */
   @Override
   @SuppressWarnings("unchecked")
   public final void onChanged(Object value) {
      switch (this.caseId) {
         case 0: {
            RegisterActivity activity = (RegisterActivity) this.target;
            String countdown = (String) value;
            ActivityRegisterBinding binding = (ActivityRegisterBinding) activity.getBinding();
            // Null or empty means no countdown is running, so the button returns to its send-code
            // label and is enabled only when the current phone field passes the platform's global
            // number check. Any other string, for example "42", is shown as is with the button
            // disabled, so a second code cannot be requested mid-countdown.
            if (countdown == null || countdown.length() == 0) {
               binding.btnSendCode.setEnabled(PhoneNumberUtils.isGlobalPhoneNumber(activity.getPhone()));
               binding.btnSendCode.setText(activity.getString(R.string.login_send_code));
            } else {
               binding.btnSendCode.setEnabled(false);
               binding.btnSendCode.setText(String.valueOf(countdown));
            }
            return;
         }
         case 1: {
            // The target here is a binding rather than an activity, and the value becomes the
            // title text unchanged.
            LayoutMainBodyBinding body = (LayoutMainBodyBinding) this.target;
            String text = (String) value;
            body.tvTitle.setText(text);
            return;
         }
         case 2: {
            MainActivity activity = (MainActivity) this.target;
            // The Integer is unboxed in each comparison, so the value must be non-null; the tabs
            // are updated before the list so both reflect the same filter.
            Integer filter = (Integer) value;
            activity.updateFilterTabs(filter);
            // Every branch rebuilds the adapter list from the view model's current notifications
            // rather than from the emitted value. -1 shows all items, 1 keeps item types 1 and 2,
            // 3 and 4 keep only their own type, and 0 keeps types 0 and 5. Any other filter, such
            // as 2, updates the tabs but leaves the list as it was.
            if (filter.intValue() == -1) {
               BaseQuickAdapter adapter = activity.getNotificationAdapter();
               List<Notification> notifications = (List<Notification>) activity.getViewModel().getNotifications().getValue();
               List<NotificationItem> items = null;
               if (notifications != null) {
                  // collectionSizeOrDefault returns the list's size here because a List is a
                  // Collection, so the 10 would only apply to non-collection iterables; it just
                  // presizes the buffer.
                  items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notifications, 10));
                  for (Notification notification : notifications) {
                     items.add(new NotificationItem(notification));
                  }
               }
               // When the view model holds no notifications, items stays null and the adapter is
               // given null rather than an empty list.
               adapter.setList(items);
            } else if (filter.intValue() == 1) {
               BaseQuickAdapter adapter = activity.getNotificationAdapter();
               List<Notification> notifications = (List<Notification>) activity.getViewModel().getNotifications().getValue();
               List<NotificationItem> items = null;
               if (notifications != null) {
                  List<NotificationItem> allItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notifications, 10));
                  for (Notification notification : notifications) {
                     allItems.add(new NotificationItem(notification));
                  }
                  items = new ArrayList<>();
                  for (NotificationItem item : allItems) {
                     // Types are read from the NotificationItem wrapper, so filtering depends on
                     // how that wrapper classifies each notification; for example, types [0,1,2,5]
                     // under filter 1 keep only the middle two.
                     if (item.getItemType() == 1 || item.getItemType() == 2) {
                        items.add(item);
                     }
                  }
               }
               adapter.setList(items);
            } else if (filter.intValue() == 3) {
               BaseQuickAdapter adapter = activity.getNotificationAdapter();
               List<Notification> notifications = (List<Notification>) activity.getViewModel().getNotifications().getValue();
               List<NotificationItem> items = null;
               if (notifications != null) {
                  List<NotificationItem> allItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notifications, 10));
                  for (Notification notification : notifications) {
                     allItems.add(new NotificationItem(notification));
                  }
                  items = new ArrayList<>();
                  for (NotificationItem item : allItems) {
                     if (item.getItemType() == 3) {
                        items.add(item);
                     }
                  }
               }
               adapter.setList(items);
            } else if (filter.intValue() == 4) {
               BaseQuickAdapter adapter = activity.getNotificationAdapter();
               List<Notification> notifications = (List<Notification>) activity.getViewModel().getNotifications().getValue();
               List<NotificationItem> items = null;
               if (notifications != null) {
                  List<NotificationItem> allItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notifications, 10));
                  for (Notification notification : notifications) {
                     allItems.add(new NotificationItem(notification));
                  }
                  items = new ArrayList<>();
                  for (NotificationItem item : allItems) {
                     if (item.getItemType() == 4) {
                        items.add(item);
                     }
                  }
               }
               adapter.setList(items);
            } else if (filter.intValue() == 0) {
               BaseQuickAdapter adapter = activity.getNotificationAdapter();
               List<Notification> notifications = (List<Notification>) activity.getViewModel().getNotifications().getValue();
               List<NotificationItem> items = null;
               if (notifications != null) {
                  List<NotificationItem> allItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notifications, 10));
                  for (Notification notification : notifications) {
                     allItems.add(new NotificationItem(notification));
                  }
                  items = new ArrayList<>();
                  for (NotificationItem item : allItems) {
                     if (item.getItemType() == 0 || item.getItemType() == 5) {
                        items.add(item);
                     }
                  }
               }
               adapter.setList(items);
            }
            return;
         }
         case 3: {
            NodeActivity activity = (NodeActivity) this.target;
            Self self = (Self) value;
            String avatar;
            Media media;
            String smallUrl;
            // smallUrl is null if the user, the avatar id or its resolved media is missing; the
            // load still runs, so the placeholder is requested whenever the tab has an avatar
            // view.
            if (self != null && (avatar = self.getAvatar()) != null
                    && (media = SnowflakeExtKt.getMedia(avatar)) != null) {
               smallUrl = media.getSmallUrl();
            } else {
               smallUrl = null;
            }
            AppCompatImageView avatarView = null;
            // The tab's custom view may be absent or lack iv_avatar, and in either case the avatar
            // load is skipped.
            View tabView = activity.getSelfTab().getCustomView();
            if (tabView != null) {
               avatarView = (AppCompatImageView) tabView.findViewById(R.id.iv_avatar);
            }
            if (avatarView != null) {
               ((RequestBuilder) Glide.with(activity).load(smallUrl)
                       .placeholder(R.drawable.default_avatar)).into(avatarView);
            }
            return;
         }
         case 4: {
            NodeApplicationActivity activity = (NodeApplicationActivity) this.target;
            String text = (String) value;
            ActivityNodeApplicationBinding binding = (ActivityNodeApplicationBinding) activity.getBinding();
            // The counter always shows the length over 18, even past the limit, e.g. "20/18".
            binding.tvCount.setText(text.length() + "/18");
            boolean tooLong = text.length() > 18;
            // -65536 is the ARGB int 0xFFFF0000, opaque red, used once the text exceeds 18
            // characters.
            binding.tvCount.setTextColor(tooLong ? -65536 : NodeApplicationActivity.DEFAULT_TEXT_COLOR);
            // Sending requires 1 to 18 characters: 0 gives "0/18" and a disabled button, 18 is
            // enabled, and 19 turns the counter red and disables the button.
            activity.getSendButton().setEnabled(!tooLong && text.length() > 0);
            return;
         }
         case 5: {
            BaseFragment fragment = (ObsaRixFragment) this.target;
            Node node = (Node) value;
            // Only nodes of type 0 are examined; null nodes and other types leave the header
            // untouched.
            if (node != null && node.getNodeType() == 0) {
               List<NodeModule> mods = node.getMods();
               boolean hasBaseModule = false;
               if (mods != null) {
                  for (NodeModule module : mods) {
                     // A base module counts only with a nonzero level, so a base module at level 0
                     // is treated as absent, and null mods also lead to the card being hidden.
                     if (Intrinsics.areEqual(module.getModName(), "base") && module.getLevel() != 0) {
                        hasBaseModule = true;
                        break;
                     }
                  }
               }
               // The card is only ever hidden here and never shown again, so a later node that has
               // a base module does not restore it.
               if (!hasBaseModule) {
                  MaterialCardView card = ((FragmentObsaRixBinding) fragment.getBinding()).layoutHeader.cvSpacifyMap;
                  LayoutUtilsKt.setGone(card);
               }
            }
            return;
         }
         case 6: {
            BaseActivity activity = (NodeLibraryEditEntryActivity) this.target;
            String text = (String) value;
            ((ActivityNodeLibEditEntryBinding) activity.getBinding()).tvCount.setText(text.length() + "/25");
            return;
         }
         case 7: {
            LazyFragment fragment = (NodeLibraryFragment) this.target;
            Integer count = (Integer) value;
            ((FragmentNodeLibBinding) fragment.getBinding()).tvTotalCount.setText(String.valueOf(count));
            return;
         }
         case 8: {
            NodeMemberListActivity activity = (NodeMemberListActivity) this.target;
            Boolean visible = (Boolean) value;
            // The empty layout is null when the adapter has no empty view set, and then the toggle
            // is skipped.
            FrameLayout emptyLayout = activity.getAdapter().getEmptyLayout();
            if (emptyLayout != null) {
               LayoutUtilsKt.setVisibleOrGone(emptyLayout, visible);
            }
            return;
         }
         case 9: {
            FragmentNodeMyHeaderBinding binding = (FragmentNodeMyHeaderBinding) this.target;
            Boolean visible = (Boolean) value;
            View indicator = binding.viewIndicator;
            // 0 and 8 are View.VISIBLE and View.GONE; the VdsAgent call repeats each visibility
            // change with the same value.
            int visibility = visible ? 0 : 8;
            indicator.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(indicator, visibility);
            return;
         }
         case 10: {
            BaseActivity activity = (NodeSearchActivity) this.target;
            Boolean visible = (Boolean) value;
            // The mask and the divider always share one visibility, so they appear and disappear
            // together.
            int visibility = visible ? 0 : 8;
            View mask = ((ActivityNodeSearchBinding) activity.getBinding()).viewMask;
            mask.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mask, visibility);
            View divider = ((ActivityNodeSearchBinding) activity.getBinding()).viewDivider;
            divider.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(divider, visibility);
            return;
         }
         case 11: {
            NodeSearchKeywordManageActivity activity = (NodeSearchKeywordManageActivity) this.target;
            String keywordId = (String) value;
            NodeSearchKeywordManageAdapter adapter = activity.getKeywordAdapter();
            // Read before setSelectedId so that the old row can still be located and redrawn.
            String previousId = adapter.getSelectedId();
            adapter.setSelectedId(keywordId);
            // Refresh the previously selected row and the newly selected one
            int previousPosition = -1;
            int index = 0;
            for (NodeSearchKeyword keyword : adapter.getData()) {
               if (Intrinsics.areEqual(keyword.getId(), previousId)) {
                  previousPosition = index;
                  break;
               }
               index++;
            }
            // If no row carries the old id, nothing is notified for it; if the old id equals the
            // new one, the same row is notified twice.
            if (previousPosition >= 0) {
               adapter.notifyItemChanged(previousPosition);
            }
            int selectedPosition = -1;
            index = 0;
            for (NodeSearchKeyword keyword : adapter.getData()) {
               // getSelectedId now returns keywordId, so this loop locates the newly selected row.
               if (Intrinsics.areEqual(keyword.getId(), adapter.getSelectedId())) {
                  selectedPosition = index;
                  break;
               }
               index++;
            }
            if (selectedPosition >= 0) {
               adapter.notifyItemChanged(selectedPosition);
            }
            // A non-null id means an existing keyword is being edited, while null switches back to
            // adding a new one; the icon, hint and delete button all follow this one flag.
            boolean editing = keywordId != null;
            ActivityNodeSearchKeywordManageBinding binding = (ActivityNodeSearchKeywordManageBinding) activity.getBinding();
            binding.btnAddOrSubmit.setImageResource(editing ? R.drawable.ic_node_search_keyword_done
                    : R.drawable.ic_node_search_keyword_add);
            binding.etInput.setHint(editing ? "修改关键词不能为空" : "添加新关键词");
            AppCompatImageButton deleteButton = binding.btnDelete;
            LayoutUtilsKt.setVisibleOrGone(deleteButton, editing);
            // Runs last, once the icon, hint and delete button already match the mode.
            // findContent also receives null in add mode.
            binding.etInput.setText(activity.getViewModel().findContent(keywordId), TextView.BufferType.EDITABLE);
            return;
         }
         case 12: {
            NodeSearchLandingActivity activity = (NodeSearchLandingActivity) this.target;
            List keywords = (List) value;
            // Edit mode is read from the view model at the moment the keywords change, so changing
            // edit mode alone does not run this branch.
            boolean editMode = Intrinsics.areEqual(activity.getViewModel().getEditMode().getValue(), Boolean.TRUE);
            BaseQuickAdapter adapter = activity.getKeywordAdapter();
            if (editMode) {
               // In edit mode a single null entry is put in front of the keywords, so three
               // keywords become four items with null at position 0, and the adapter has to handle
               // that null slot.
               List leading = CollectionsKt.listOf((Object) null);
               keywords = CollectionsKt.plus((java.util.Collection) leading, keywords);
            }
            adapter.setList(keywords);
            return;
         }
         case 13: {
            NodeThreadActivity activity = (NodeThreadActivity) this.target;
            List replies = (List) value;
            // The list is logged first and then handed to the filtering coroutine launched in the
            // activity's scope; the lambda captures both the activity and the replies.
            LogUtils.d("set replies messages " + replies);
            lj.h_2.i(activity.getScope(), null, 0, (Function2) (scope, continuation) -> { new FilterRootMessagesCoroutine(activity, replies).invoke(); return kotlin.Unit.INSTANCE; }, 3);
            return;
         }
         case 14: {
            ThoughtReactionLayout reactionLayout = (ThoughtReactionLayout) this.target;
            List reactions = (List) value;
            // A null list hides the layout with INVISIBLE, which keeps its space, whereas an empty
            // list leaves it visible and is passed on as it is.
            if (reactions != null) {
               reactionLayout.setVisibility(View.VISIBLE);
               VdsAgent.onSetViewVisibility(reactionLayout, 0);
               reactionLayout.setReactions(reactions);
            } else {
               reactionLayout.setVisibility(View.INVISIBLE);
               VdsAgent.onSetViewVisibility(reactionLayout, 4);
            }
            return;
         }
         default: {
            // Reached by any caseId not listed above, including negative values and values over
            // 14.
            RelationshipListFragment fragment = (RelationshipListFragment) this.target;
            List relationships = (List) value;
            // Only a fragment whose type is 2 takes updates from this stream; fragments of other
            // types ignore the value.
            if (fragment.getType() == 2) {
               fragment.getAdapter().setList(relationships);
            }
         }
      }
   }
}
