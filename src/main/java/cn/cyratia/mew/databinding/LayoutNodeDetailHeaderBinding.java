package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import static cn.cyratia.mew.databinding.ItemRvNodeDetailModeratorBinding.require;

/** The node detail header: hexagon icon, name, URL, speak setting and sector. */
public final class LayoutNodeDetailHeaderBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final VNodeHexagonBinding layoutNodeHexagon;
  public final AppCompatTextView tvNodeName;
  public final AppCompatTextView tvNodeUrl;
  public final AppCompatImageView ivNodeSpeakable;
  public final AppCompatTextView tvNodeSpeakable;
  public final AppCompatTextView tvSectorName;

  public LayoutNodeDetailHeaderBinding(ConstraintLayout root, VNodeHexagonBinding layoutNodeHexagon,
      AppCompatTextView tvNodeName, AppCompatTextView tvNodeUrl, AppCompatImageView ivNodeSpeakable,
      AppCompatTextView tvNodeSpeakable, AppCompatTextView tvSectorName) {
    this.root = root;
    this.layoutNodeHexagon = layoutNodeHexagon;
    this.tvNodeName = tvNodeName;
    this.tvNodeUrl = tvNodeUrl;
    this.ivNodeSpeakable = ivNodeSpeakable;
    this.tvNodeSpeakable = tvNodeSpeakable;
    this.tvSectorName = tvSectorName;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutNodeDetailHeaderBinding bind(View rootView) {
    return new LayoutNodeDetailHeaderBinding((ConstraintLayout) rootView,
        VNodeHexagonBinding.bind(require(rootView, R.id.layout_node_hexagon)),
        require(rootView, R.id.tv_node_name), require(rootView, R.id.tv_node_url),
        require(rootView, R.id.iv_node_speakable), require(rootView, R.id.tv_node_speakable),
        require(rootView, R.id.tv_sector_name));
  }
}
