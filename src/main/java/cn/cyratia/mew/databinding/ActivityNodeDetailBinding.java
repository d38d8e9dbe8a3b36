/*
 * Binds activity_node_detail. inflate builds the tree and hands it to bind, which resolves each
 * child by id through require and passes the results straight to the constructor, which only
 * stores them. Four fields are bindings for included layouts, and bind builds each by passing the
 * view found under its include id to that layout's own bind. layoutOwner is typed as
 * ItemRvNodeDetailModeratorBinding, so the owner block is bound with the same class as that item
 * layout. getRoot, from the ViewBinding interface, returns the FrameLayout root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import static cn.cyratia.mew.databinding.ItemRvNodeDetailModeratorBinding.require;

/**
 * The node detail screen: a scrolling body (header, description, info row, topics, owner,
 * moderators) under a navigation bar, with a load indicator and the node error layout on top.
 */
public final class ActivityNodeDetailBinding implements ViewBinding {
  public final FrameLayout root;
  public final NestedScrollView svBody;
  public final LayoutNodeDetailHeaderBinding layoutHeader;
  public final AppCompatTextView tvDescription;
  public final LayoutNodeDetailInfoBinding layoutNodeInfo;
  public final AppCompatTextView tvPrivateNodeConstructionPlaceholder;
  public final ConstraintLayout clPrivateNodeWarning;
  public final RecyclerView rvTopics;
  public final View nodeInfoDivider;
  public final ItemRvNodeDetailModeratorBinding layoutOwner;
  public final LinearLayoutCompat llModTitle;
  public final RecyclerView rvModerators;
  public final ConstraintLayout clNavigationBar;
  public final AppCompatImageView btnBack;
  public final ProgressBar loadIndicator;
  public final LayoutNodeErrorBinding layoutNodeError;

  public ActivityNodeDetailBinding(FrameLayout root, NestedScrollView svBody, LayoutNodeDetailHeaderBinding layoutHeader,
      AppCompatTextView tvDescription, LayoutNodeDetailInfoBinding layoutNodeInfo,
      AppCompatTextView tvPrivateNodeConstructionPlaceholder, ConstraintLayout clPrivateNodeWarning,
      RecyclerView rvTopics, View nodeInfoDivider, ItemRvNodeDetailModeratorBinding layoutOwner,
      LinearLayoutCompat llModTitle, RecyclerView rvModerators, ConstraintLayout clNavigationBar,
      AppCompatImageView btnBack, ProgressBar loadIndicator, LayoutNodeErrorBinding layoutNodeError) {
    this.root = root;
    this.svBody = svBody;
    this.layoutHeader = layoutHeader;
    this.tvDescription = tvDescription;
    this.layoutNodeInfo = layoutNodeInfo;
    this.tvPrivateNodeConstructionPlaceholder = tvPrivateNodeConstructionPlaceholder;
    this.clPrivateNodeWarning = clPrivateNodeWarning;
    this.rvTopics = rvTopics;
    this.nodeInfoDivider = nodeInfoDivider;
    this.layoutOwner = layoutOwner;
    this.llModTitle = llModTitle;
    this.rvModerators = rvModerators;
    this.clNavigationBar = clNavigationBar;
    this.btnBack = btnBack;
    this.loadIndicator = loadIndicator;
    this.layoutNodeError = layoutNodeError;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and attachToParent false, so the root gets no LayoutParams from a
   * parent at inflate time.
   */
  public static ActivityNodeDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false even when attaching, so the parent only supplies layout parameters
   * and addView does the attaching. A null parent with attachToParent true fails at addView.
   */
  public static ActivityNodeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_node_detail, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static ActivityNodeDetailBinding bind(View rootView) {
    // Arguments are evaluated left to right. The FrameLayout cast therefore fails before any child
    // is looked up, and each nested bind runs as soon as it is reached. For example, the header
    // binding is built before tv_description is asked for, and the earliest child in this list is
    // the first one require is asked for.
    return new ActivityNodeDetailBinding((FrameLayout) rootView, require(rootView, R.id.sv_body),
        LayoutNodeDetailHeaderBinding.bind(require(rootView, R.id.layout_header)),
        require(rootView, R.id.tv_description),
        LayoutNodeDetailInfoBinding.bind(require(rootView, R.id.layout_node_info)),
        require(rootView, R.id.tv_private_node_construction_placeholder),
        require(rootView, R.id.cl_private_node_warning), require(rootView, R.id.rv_topics),
        require(rootView, R.id.node_info_divider),
        ItemRvNodeDetailModeratorBinding.bind(require(rootView, R.id.layout_owner)),
        require(rootView, R.id.ll_mod_title), require(rootView, R.id.rv_moderators),
        require(rootView, R.id.cl_navigation_bar), require(rootView, R.id.btn_back),
        require(rootView, R.id.load_indicator),
        LayoutNodeErrorBinding.bind(require(rootView, R.id.layout_node_error)));
  }
}
