/*
 * Binds the back image and the username and nickname texts under a LinearLayout root; getRoot()
 * returns that root. bind() looks each id up in turn and throws a NullPointerException naming the
 * first one missing. Only after all three are found does it cast the views.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

import cn.cyratia.mew.R;

public final class VUserTopBarBinding implements BindingHolder {
  public final LinearLayout root;
  public final ImageView ivBack;
  public final TextView tvUsername;
  public final TextView tvNickname;

  public VUserTopBarBinding(LinearLayout root, ImageView ivBack, TextView tvUsername, TextView tvNickname) {
    this.root = root;
    this.ivBack = ivBack;
    this.tvUsername = tvUsername;
    this.tvNickname = tvNickname;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static VUserTopBarBinding bind(View rootView) {
    // Each view is held as a plain View until the end, so a view of the wrong class is only caught
    // after all three ids are present.
    View ivBackView = ViewBindings.findChildViewById(rootView, R.id.iv_back);
    if (ivBackView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_back)));
    }
    View tvUsernameView = ViewBindings.findChildViewById(rootView, R.id.tv_username);
    if (tvUsernameView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_username)));
    }
    View tvNicknameView = ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
    if (tvNicknameView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_nickname)));
    }
    // The root is cast here, after the lookups, so a root that is not a LinearLayout fails with a
    // ClassCastException only once every id has been found.
    return new VUserTopBarBinding((LinearLayout) rootView, (ImageView) ivBackView, (TextView) tvUsernameView, (TextView) tvNicknameView);
  }
}
