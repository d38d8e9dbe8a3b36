/*
 * Binds the main screen, whose root is a DrawerLayout holding two included layouts; each include's
 * own binding is built from that include's root. inflate never attaches during inflation but adds
 * the root to the parent itself when asked, and the one-argument form passes no parent.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;

public final class ActivityMainBinding implements ViewBinding {
  public final DrawerLayout rootView;
  /**
   * The same object as rootView, since bind passes the root twice.
   */
  public final DrawerLayout drawerBody;
  public final LayoutMainBodyBinding layoutBody;
  public final LayoutMainDrawerBinding layoutDrawer;

  public ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawer_body,
      LayoutMainBodyBinding layout_body, LayoutMainDrawerBinding layout_drawer) {
    this.rootView = rootView;
    this.drawerBody = drawer_body;
    this.layoutBody = layout_body;
    this.layoutDrawer = layout_drawer;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is the drawer itself; both includes are required.
   */
  public static ActivityMainBinding bind(View view) {
    // id tracks the lookup under way, so the thrown message names the first missing include; the
    // body is bound before the drawer is looked up.
    int id = R.id.layout_body;
    View layout_body = ViewBindings.findChildViewById(view, id);
    if (layout_body != null) {
      LayoutMainBodyBinding body = LayoutMainBodyBinding.bind(layout_body);
      id = R.id.layout_drawer;
      View layout_drawer = ViewBindings.findChildViewById(view, id);
      if (layout_drawer != null) {
        DrawerLayout root = (DrawerLayout) view;
        return new ActivityMainBinding(root, root, body, LayoutMainDrawerBinding.bind(layout_drawer));
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  public final DrawerLayout getRoot() {
    return this.rootView;
  }
}
