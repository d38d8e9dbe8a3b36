/*
 * Binds the share-to-topic dialog's views: a target label and two RecyclerViews under a
 * LinearLayout root. The single factory inflates the layout, optionally attaches it, and resolves
 * each view with View.requireViewById. That method throws IllegalArgumentException for an absent
 * id, instead of the NullPointerException used by the sibling bindings, and is available only on
 * API level 28 and later.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

public final class DialogShareToTopicBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final TextView tvTarget;
  public final RecyclerView rvNodes;
  public final RecyclerView rvTopics;

  private DialogShareToTopicBinding(LinearLayout rootView, TextView tvTarget, RecyclerView rvNodes,
      RecyclerView rvTopics) {
    this.rootView = rootView;
    this.tvTarget = tvTarget;
    this.rvNodes = rvNodes;
    this.rvTopics = rvTopics;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogShareToTopicBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done explicitly.
    View root = inflater.inflate(R.layout.dialog_share_to_topic, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The ids differ from the field names: tv_share_target, rv_share_nodes and rv_share_topics
    // fill tvTarget, rvNodes and rvTopics. Each result is cast to the constructor's parameter
    // type.
    return new DialogShareToTopicBinding((LinearLayout) root,
        root.requireViewById(R.id.tv_share_target), root.requireViewById(R.id.rv_share_nodes),
        root.requireViewById(R.id.rv_share_topics));
  }
}
