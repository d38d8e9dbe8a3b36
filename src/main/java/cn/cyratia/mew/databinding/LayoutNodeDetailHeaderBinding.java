/*
 * Binds the node detail header layout, rooted at a ConstraintLayout, to its child views. The
 * hexagon child is wrapped in VNodeHexagonBinding. bind finds each child with require, which is
 * imported from ItemRvNodeDetailModeratorBinding, and passes them to the constructor, which only
 * stores them. There is no inflate method, so callers must pass a view already built from the
 * layout.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import static cn.cyratia.mew.databinding.ItemRvNodeDetailModeratorBinding.require;

/**
 * The node detail header: banner, hexagon icon, name, code and URL, visibility, searchability,
 * speak setting, sector, and the recruit / join action button.
 */
public final class LayoutNodeDetailHeaderBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final VNodeHexagonBinding layoutNodeHexagon;
  public final AppCompatTextView tvNodeName;
  public final AppCompatTextView tvNodeUrl;
  public final AppCompatImageView ivNodeSpeakable;
  public final AppCompatTextView tvNodeSpeakable;
  public final AppCompatTextView tvSectorName;
  public final AppCompatImageView ivBanner;
  public final AppCompatTextView tvNodeCode;
  public final AppCompatImageView ivVisibility;
  public final AppCompatTextView tvVisibility;
  public final AppCompatImageView ivSearchable;
  public final AppCompatTextView tvSearchable;
  public final LinearLayoutCompat llNodeSpeak;
  public final AppCompatImageView ivSector;
  public final LinearLayoutCompat actionButton;
  public final AppCompatImageView ivRecruitIcon;
  public final AppCompatTextView tvRecruit;

  /**
   * The parameters are positional, and many share a type, such as the seven AppCompatTextViews, so
   * this order is the contract bind relies on.
   */
  public LayoutNodeDetailHeaderBinding(ConstraintLayout root, VNodeHexagonBinding layoutNodeHexagon,
      AppCompatTextView tvNodeName, AppCompatTextView tvNodeUrl, AppCompatImageView ivNodeSpeakable,
      AppCompatTextView tvNodeSpeakable, AppCompatTextView tvSectorName, AppCompatImageView ivBanner,
      AppCompatTextView tvNodeCode, AppCompatImageView ivVisibility, AppCompatTextView tvVisibility,
      AppCompatImageView ivSearchable, AppCompatTextView tvSearchable, LinearLayoutCompat llNodeSpeak,
      AppCompatImageView ivSector, LinearLayoutCompat actionButton, AppCompatImageView ivRecruitIcon,
      AppCompatTextView tvRecruit) {
    this.root = root;
    this.layoutNodeHexagon = layoutNodeHexagon;
    this.tvNodeName = tvNodeName;
    this.tvNodeUrl = tvNodeUrl;
    this.ivNodeSpeakable = ivNodeSpeakable;
    this.tvNodeSpeakable = tvNodeSpeakable;
    this.tvSectorName = tvSectorName;
    this.ivBanner = ivBanner;
    this.tvNodeCode = tvNodeCode;
    this.ivVisibility = ivVisibility;
    this.tvVisibility = tvVisibility;
    this.ivSearchable = ivSearchable;
    this.tvSearchable = tvSearchable;
    this.llNodeSpeak = llNodeSpeak;
    this.ivSector = ivSector;
    this.actionButton = actionButton;
    this.ivRecruitIcon = ivRecruitIcon;
    this.tvRecruit = tvRecruit;
  }

  /**
   * Returns the ConstraintLayout root, widened to View.
   */
  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * The argument order must follow the constructor exactly. Swapping tv_node_name with
   * tv_node_url, both AppCompatTextViews, would compile but show each text in the other's place.
   */
  public static LayoutNodeDetailHeaderBinding bind(View rootView) {
    return new LayoutNodeDetailHeaderBinding((ConstraintLayout) rootView,
        VNodeHexagonBinding.bind(require(rootView, R.id.layout_node_hexagon)),
        require(rootView, R.id.tv_node_name), require(rootView, R.id.tv_node_url),
        require(rootView, R.id.iv_node_speakable), require(rootView, R.id.tv_node_speakable),
        require(rootView, R.id.tv_sector_name), require(rootView, R.id.iv_banner),
        require(rootView, R.id.tv_node_code), require(rootView, R.id.iv_visibility),
        require(rootView, R.id.tv_visibility), require(rootView, R.id.iv_searchable),
        require(rootView, R.id.tv_searchable), require(rootView, R.id.ll_node_speak),
        require(rootView, R.id.iv_sector), require(rootView, R.id.action_button),
        require(rootView, R.id.iv_recruit_icon), require(rootView, R.id.tv_recruit));
  }
}
