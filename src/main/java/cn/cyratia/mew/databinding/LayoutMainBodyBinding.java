/*
 * Wraps an already inflated main body layout, rooted at a LinearLayout, in one object holding its
 * app bar, refresh layout, lists, pager, badges, icons and two nested bindings. It has no inflate
 * method, so callers must pass in a view already built from that layout. bind first resolves all
 * twenty-seven children into an array, failing on the first missing one. It then casts each slot
 * to its field type and passes them to the constructor, which only stores them. Lookups and casts
 * are matched by position, so the ids array and the argument list must stay in step.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.cyratia.mew.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutMainBodyBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final AppBarLayout ablAppBar;
  public final View backTopAnchor;
  public final AppCompatTextView btnCreateNode;
  public final AppCompatTextView btnSearch;
  public final LinearLayout clSectorBar;
  public final View headerDivider;
  public final AppCompatImageView ivChat;
  public final AppCompatImageView ivNotify;
  public final AppCompatImageView ivSectorBg;
  public final AppCompatTextView ivSectorCapacity;
  public final AppCompatTextView ivSectorCount;
  public final AppCompatImageView ivSectorSizeIcon;
  public final AppCompatTextView ivSectorSizeName;
  public final AppCompatImageView ivSelfAvatar;
  public final LayoutMainSectorDescriptionBinding layoutSectorDescription;
  public final LayoutMainStickySectorBinding layoutStickySector;
  public final AppCompatImageView mewLogo;
  public final AppCompatTextView overflowBadge;
  public final MaterialHeader refreshHeader;
  public final SmartRefreshLayout refreshLayout;
  public final RecyclerView rvMyNodes;
  public final RecyclerView rvSectors;
  public final AppCompatTextView tvApplying;
  public final AppCompatTextView tvShowAll;
  public final AppCompatTextView tvTitle;
  public final AppCompatTextView unreadBadge;
  public final ViewPager2 vpSectorNodes;

  /**
   * The parameters follow the order of the ids array in bind, and their snake_case names match the
   * layout ids they come from.
   */
  public LayoutMainBodyBinding(LinearLayout rootView, AppBarLayout abl_app_bar, View
      back_top_anchor, AppCompatTextView btn_create_node, AppCompatTextView btn_search, LinearLayout
      cl_sector_bar, View header_divider, AppCompatImageView iv_chat, AppCompatImageView iv_notify,
      AppCompatImageView iv_sector_bg, AppCompatTextView iv_sector_capacity, AppCompatTextView
      iv_sector_count, AppCompatImageView iv_sector_size_icon, AppCompatTextView
      iv_sector_size_name, AppCompatImageView iv_self_avatar, LayoutMainSectorDescriptionBinding
      layout_sector_description, LayoutMainStickySectorBinding layout_sticky_sector,
      AppCompatImageView mew_logo, AppCompatTextView overflow_badge, MaterialHeader refresh_header,
      SmartRefreshLayout refresh_layout, RecyclerView rv_my_nodes, RecyclerView rv_sectors,
      AppCompatTextView tv_applying, AppCompatTextView tv_show_all, AppCompatTextView tv_title,
      AppCompatTextView unread_badge, ViewPager2 vp_sector_nodes) {
    this.rootView = rootView;
    this.ablAppBar = abl_app_bar;
    this.backTopAnchor = back_top_anchor;
    this.btnCreateNode = btn_create_node;
    this.btnSearch = btn_search;
    this.clSectorBar = cl_sector_bar;
    this.headerDivider = header_divider;
    this.ivChat = iv_chat;
    this.ivNotify = iv_notify;
    this.ivSectorBg = iv_sector_bg;
    this.ivSectorCapacity = iv_sector_capacity;
    this.ivSectorCount = iv_sector_count;
    this.ivSectorSizeIcon = iv_sector_size_icon;
    this.ivSectorSizeName = iv_sector_size_name;
    this.ivSelfAvatar = iv_self_avatar;
    this.layoutSectorDescription = layout_sector_description;
    this.layoutStickySector = layout_sticky_sector;
    this.mewLogo = mew_logo;
    this.overflowBadge = overflow_badge;
    this.refreshHeader = refresh_header;
    this.refreshLayout = refresh_layout;
    this.rvMyNodes = rv_my_nodes;
    this.rvSectors = rv_sectors;
    this.tvApplying = tv_applying;
    this.tvShowAll = tv_show_all;
    this.tvTitle = tv_title;
    this.unreadBadge = unread_badge;
    this.vpSectorNodes = vp_sector_nodes;
  }

  /**
   * Every child is required; the first one missing names its id in the exception. The two
   * includes are bound from their root views.
   */
  public static LayoutMainBodyBinding bind(View view) {
    // The position of each id here is the index read back below. For example,
    // layout_sector_description is at 14 and layout_sticky_sector is at 15, which are the two
    // slots handed to nested bind calls. Inserting an id shifts every later index, so each
    // views[n] after it would have to be renumbered.
    int[] ids = {R.id.abl_app_bar, R.id.back_top_anchor, R.id.btn_create_node, R.id.btn_search,
        R.id.cl_sector_bar, R.id.header_divider, R.id.iv_chat, R.id.iv_notify, R.id.iv_sector_bg,
        R.id.iv_sector_capacity, R.id.iv_sector_count, R.id.iv_sector_size_icon,
        R.id.iv_sector_size_name, R.id.iv_self_avatar, R.id.layout_sector_description,
        R.id.layout_sticky_sector, R.id.mew_logo, R.id.overflow_badge, R.id.refresh_header,
        R.id.refresh_layout, R.id.rv_my_nodes, R.id.rv_sectors, R.id.tv_applying, R.id.tv_show_all,
        R.id.tv_title, R.id.unread_badge, R.id.vp_sector_nodes};
    // Sized from ids so there is always one slot per id, twenty-seven in this layout.
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Each slot is checked right after it is filled, so the loop stops at the first missing id
      // and does not search the ones after it.
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(ids[i])));
      }
    }
    // Casting starts only after every lookup has succeeded, so a missing view is always reported
    // as a NullPointerException before a wrong-typed view can raise a ClassCastException. views[1]
    // and views[5] go in as plain Views and need no cast.
    return new LayoutMainBodyBinding((LinearLayout) view, (AppBarLayout) views[0], views[1],
        (AppCompatTextView) views[2], (AppCompatTextView) views[3], (LinearLayout) views[4],
        views[5], (AppCompatImageView) views[6], (AppCompatImageView) views[7], (AppCompatImageView)
        views[8], (AppCompatTextView) views[9], (AppCompatTextView) views[10], (AppCompatImageView)
        views[11], (AppCompatTextView) views[12], (AppCompatImageView) views[13],
        LayoutMainSectorDescriptionBinding.bind(views[14]),
        LayoutMainStickySectorBinding.bind(views[15]), (AppCompatImageView) views[16],
        (AppCompatTextView) views[17], (MaterialHeader) views[18], (SmartRefreshLayout) views[19],
        (RecyclerView) views[20], (RecyclerView) views[21], (AppCompatTextView) views[22],
        (AppCompatTextView) views[23], (AppCompatTextView) views[24], (AppCompatTextView) views[25],
        (ViewPager2) views[26]);
  }

  @Override
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
