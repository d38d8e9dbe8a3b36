/*
 * Wraps a root ConstraintLayout, an inner container and a ChatInput in final fields; the
 * constructor takes all three views already resolved.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.ui.chat.ChatInput;

public final class LayoutChatBottomBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final ConstraintLayout container;
  public final ChatInput etContent;

  public LayoutChatBottomBinding(ConstraintLayout root, ConstraintLayout container, ChatInput et_content) {
    // Stored as rootView, the field getRoot hands back.
    rootView = root;
    this.container = container;
    this.etContent = et_content;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
