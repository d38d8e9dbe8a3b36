/*
 * Binds a notifications layout: a ConstraintLayout root holding three filter text views, a
 * LinearLayoutCompat and a RecyclerView. bind looks up each child by id in a fixed order and
 * builds the binding only when all seven lookups succeed. Otherwise it throws a
 * NullPointerException naming the first id not found. getRoot returns the same view that was
 * passed to bind.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutMainNotificationsBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final AppCompatTextView btnFilterAll;
  public final AppCompatTextView btnFilterMessage;
  public final AppCompatTextView btnFilterSystem;
  public final LinearLayoutCompat clFilters;
  public final RecyclerView rvNotify;

  public LayoutMainNotificationsBinding(ConstraintLayout rootView,
      AppCompatTextView btn_filter_all, AppCompatTextView btn_filter_message,
      AppCompatTextView btn_filter_system, LinearLayoutCompat cl_filters, RecyclerView rv_notify) {
    this.rootView = rootView;
    this.btnFilterAll = btn_filter_all;
    this.btnFilterMessage = btn_filter_message;
    this.btnFilterSystem = btn_filter_system;
    this.clFilters = cl_filters;
    this.rvNotify = rv_notify;
  }

  public static LayoutMainNotificationsBinding bind(View view) {
    // i always holds the id of the lookup in progress, so when a check fails and control drops out
    // of the nested ifs, it names the missing view; e.g. if rv_notify is absent, i is
    // R.id.rv_notify and the message reports that id's resource name.
    int i = R.id.btn_filter_all;
    AppCompatTextView btn_filter_all = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
    if (btn_filter_all != null) {
      i = R.id.btn_filter_message;
      AppCompatTextView btn_filter_message = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
      if (btn_filter_message != null) {
        i = R.id.btn_filter_system;
        AppCompatTextView btn_filter_system = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (btn_filter_system != null) {
          i = R.id.cl_filters;
          LinearLayoutCompat cl_filters = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
          if (cl_filters != null) {
            i = R.id.rv_notify;
            RecyclerView rv_notify = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (rv_notify != null) {
              // tv_des and tv_des1 are required but not kept
              i = R.id.tv_des;
              if ((AppCompatTextView) ViewBindings.findChildViewById(view, i) != null) {
                i = R.id.tv_des1;
                if ((AppCompatTextView) ViewBindings.findChildViewById(view, i) != null) {
                  // The root is cast only after every child is found, so a missing child is
                  // reported before any ClassCastException from a root of the wrong type.
                  ConstraintLayout root = (ConstraintLayout) view;
                  return new LayoutMainNotificationsBinding(root, btn_filter_all,
                      btn_filter_message, btn_filter_system, cl_filters, rv_notify);
                }
              }
            }
          }
        }
      }
    }
    // Reached only when some lookup returned null; getResourceName turns the numeric id into its
    // resource name for the message.
    String resName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resName));
  }

  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
