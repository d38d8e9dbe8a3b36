/*
 * Holds direct references to the views of the fragment_obsa_rix layout: a list, input containers,
 * compose hosts, text views, a progress indicator and a nested header binding. inflate creates the
 * layout and passes its root to bind. bind resolves seventeen children by id through required,
 * wraps layout_header in LayoutObsaRixHeaderBinding, and passes everything to the constructor,
 * which only stores them. Because required throws when a view is absent, a binding produced by
 * bind has no null fields.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.chat.ChatInput;

public final class FragmentObsaRixBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final AppCompatButton btnPermissionsBlock;
  public final AppCompatImageView btnScrollToBottom;
  public final CardView btnScrollToBottomContainer;
  public final ComposeView composeReturnToLastVisited;
  public final ComposeView composeTyping;
  public final AppCompatImageView ivTopicArrow;
  public final LayoutObsaRixHeaderBinding layoutHeader;
  public final ConstraintLayout llInput;
  public final CircularProgressIndicator loadIndicator;
  public final ComposeView messageBarContainer;
  public final RecyclerView rvChat;
  public final AppCompatTextView tvPermission;
  public final AppCompatTextView tvTopicTitle;
  public final AppCompatTextView tvUnreadCount;
  public final FrameLayout unreadCountContainer;
  public final ChatInput widgetChatInput;
  /**
   * Unlike the other fields, this sits last in the constructor and in bind, so its position there
   * must not be moved to match the alphabetical order of the rest.
   */
  public final FrameLayout layoutInput;

  /**
   * The parameters are positional and several share a type: three ComposeViews, three
   * AppCompatTextViews and two FrameLayouts. Any caller must keep this exact order.
   */
  public FragmentObsaRixBinding(ConstraintLayout rootView, AppCompatButton btnPermissionsBlock,
      AppCompatImageView btnScrollToBottom, CardView btnScrollToBottomContainer,
      ComposeView composeReturnToLastVisited, ComposeView composeTyping,
      AppCompatImageView ivTopicArrow, LayoutObsaRixHeaderBinding layoutHeader,
      ConstraintLayout llInput, CircularProgressIndicator loadIndicator,
      ComposeView messageBarContainer, RecyclerView rvChat, AppCompatTextView tvPermission,
      AppCompatTextView tvTopicTitle, AppCompatTextView tvUnreadCount,
      FrameLayout unreadCountContainer, ChatInput widgetChatInput, FrameLayout layoutInput) {
    this.rootView = rootView;
    this.btnPermissionsBlock = btnPermissionsBlock;
    this.btnScrollToBottom = btnScrollToBottom;
    this.btnScrollToBottomContainer = btnScrollToBottomContainer;
    this.composeReturnToLastVisited = composeReturnToLastVisited;
    this.composeTyping = composeTyping;
    this.ivTopicArrow = ivTopicArrow;
    this.layoutHeader = layoutHeader;
    this.llInput = llInput;
    this.loadIndicator = loadIndicator;
    this.messageBarContainer = messageBarContainer;
    this.rvChat = rvChat;
    this.tvPermission = tvPermission;
    this.tvTopicTitle = tvTopicTitle;
    this.tvUnreadCount = tvUnreadCount;
    this.unreadCountContainer = unreadCountContainer;
    this.widgetChatInput = widgetChatInput;
    this.layoutInput = layoutInput;
  }

  @Override
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentObsaRixBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent goes to the inflater only for layout params; false defers attaching to the
    // addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_obsa_rix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentObsaRixBinding bind(View rootView) {
    // The argument order here must mirror the constructor. Swapping two views of the same type,
    // such as tv_topic_title and tv_unread_count, still compiles but binds each field to the wrong
    // view.
    return new FragmentObsaRixBinding((ConstraintLayout) rootView,
        required(rootView, R.id.btn_permissions_block),
        required(rootView, R.id.btn_scroll_to_bottom),
        required(rootView, R.id.btn_scroll_to_bottom_container),
        required(rootView, R.id.compose_return_to_last_visited),
        required(rootView, R.id.compose_typing),
        required(rootView, R.id.iv_topic_arrow),
        LayoutObsaRixHeaderBinding.bind(required(rootView, R.id.layout_header)),
        required(rootView, R.id.ll_input),
        required(rootView, R.id.load_indicator),
        required(rootView, R.id.message_bar_container),
        required(rootView, R.id.rv_chat),
        required(rootView, R.id.tv_permission),
        required(rootView, R.id.tv_topic_title),
        required(rootView, R.id.tv_unread_count),
        required(rootView, R.id.unread_count_container),
        required(rootView, R.id.widget_chat_input),
        required(rootView, R.id.layout_input));
  }

  /** The view with this id under root; a missing one is reported by its resource name. */
  @SuppressWarnings("unchecked")
  static <V extends View> V required(View root, int id) {
    // findViewById searches the subtree under root, and the first id that comes back null ends the
    // whole bind with an exception.
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    // Inside this method the cast is unchecked. The real type check happens where bind passes the
    // result into a typed constructor parameter, so a view of the wrong class raises
    // ClassCastException in bind, not here.
    return (V) view;
  }
}
