/*
 * Binds the relationship screen's views under a root LinearLayout: a nested top-bar binding, a
 * sliding tab bar and a ViewPager for user lists. inflate() inflates the layout detached and
 * delegates to bind(). bind() requires the three ids in turn and throws a NullPointerException
 * with the resource name of the first one absent.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import binding.BindingHolder;

import cn.cyratia.mew.R;
import cn.cyratia.mew.widgets.SlidingTabLayout;

public final class ActivityRelationshipBinding implements BindingHolder {
  public final LinearLayout root;
  public final VUserTopBarBinding topBar;
  public final SlidingTabLayout tabBar;
  public final ViewPager vpUserList;

  public ActivityRelationshipBinding(LinearLayout root, VUserTopBarBinding topBar, SlidingTabLayout tabBar, ViewPager vpUserList) {
    this.root = root;
    this.topBar = topBar;
    this.tabBar = tabBar;
    this.vpUserList = vpUserList;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityRelationshipBinding inflate(LayoutInflater inflater) {
    // The (ViewGroup) cast on null only picks the inflate overload; the result is the same
    // detached root as in the sibling bindings.
    return bind(inflater.inflate(R.layout.activity_relationship, (ViewGroup) null, false));
  }

  /**
   * rootView must be a LinearLayout; a different root class passes all three lookups and then
   * fails with ClassCastException at the return.
   */
  public static ActivityRelationshipBinding bind(View rootView) {
    View topBarView = ViewBindings.findChildViewById(rootView, R.id.top_bar);
    if (topBarView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_bar)));
    }
    View tabBarView = ViewBindings.findChildViewById(rootView, R.id.tab_bar);
    if (tabBarView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tab_bar)));
    }
    View vpUserListView = ViewBindings.findChildViewById(rootView, R.id.vp_user_list);
    if (vpUserListView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vp_user_list)));
    }
    // The top bar is stored as its own VUserTopBarBinding built from the found child view, not as
    // a raw View.
    return new ActivityRelationshipBinding((LinearLayout) rootView, VUserTopBarBinding.bind(topBarView), (SlidingTabLayout) tabBarView, (ViewPager) vpUserListView);
  }
}
