/*
 * Holds the direct chat screen's views exactly as the constructor receives them. It inflates
 * nothing, looks nothing up and checks nothing, so whoever builds it must supply every view, and a
 * null only surfaces when that field is used. getRoot serves ViewBinding users.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import cn.cyratia.mew.ui.chat.ChatInput;
import eightbitlab.com.blurview.BlurView;

public final class ActivityDirectChatBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final BlurView blurNavigationBar;
  public final AppCompatButton btnPermissionsBlock;
  public final ShapeableImageView ivAvatar;
  public final AppCompatImageView ivBack;
  public final ConstraintLayout llInput;
  public final CircularProgressIndicator loadIndicator;
  /**
   * A field separate from rootView; getRoot never reads it.
   */
  public final ConstraintLayout root;
  public final RecyclerView rvChat;
  public final AppCompatTextView tvName;
  public final ChatInput widgetChatInput;

  /**
   * Stores the given views as they are; the root layout is passed twice, as the root and as the
   * root field.
   */
  public ActivityDirectChatBinding(ConstraintLayout rootView, BlurView blurNavigationBar,
      AppCompatButton btnPermissionsBlock, ShapeableImageView ivAvatar, AppCompatImageView ivBack,
      ConstraintLayout llInput, CircularProgressIndicator loadIndicator, ConstraintLayout root,
      RecyclerView rvChat, AppCompatTextView tvName, ChatInput widgetChatInput) {
    this.rootView = rootView;
    this.blurNavigationBar = blurNavigationBar;
    this.btnPermissionsBlock = btnPermissionsBlock;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.llInput = llInput;
    this.loadIndicator = loadIndicator;
    this.root = root;
    this.rvChat = rvChat;
    this.tvName = tvName;
    this.widgetChatInput = widgetChatInput;
  }

  /**
   * Returns rootView, the first constructor argument, not the root field.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }
}
