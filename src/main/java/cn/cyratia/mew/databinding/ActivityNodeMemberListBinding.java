/*
 * Binds activity_node_member_list, whose root must be a LinearLayout. bind checks five required
 * children one after another in nested branches. Only when all are present does it build the
 * action bar's nested binding and call the constructor. Any miss falls through to a single throw,
 * which reads the id variable to name the absent view. getRoot overrides the BindingHolder method
 * and returns that root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;
import cn.cyratia.mew.R;

/**
 * The member list screen: action bar, search input with its clear button, the search hint and the
 * member list.
 */
public final class ActivityNodeMemberListBinding implements BindingHolder {
  public final LinearLayout root;

  public final VActionbarTopBinding actionBar;

  public final AppCompatEditText etSearchInput;

  public final AppCompatImageView btnSearchClear;

  public final LinearLayoutCompat llSearchDescription;

  public final RecyclerView rvMembers;

  public ActivityNodeMemberListBinding(LinearLayout root, VActionbarTopBinding actionBar,
      AppCompatEditText etSearchInput, AppCompatImageView btnSearchClear,
      LinearLayoutCompat llSearchDescription, RecyclerView rvMembers) {
    this.root = root;
    this.actionBar = actionBar;
    this.etSearchInput = etSearchInput;
    this.btnSearchClear = btnSearchClear;
    this.llSearchDescription = llSearchDescription;
    this.rvMembers = rvMembers;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityNodeMemberListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false even when attaching, so the parent only supplies LayoutParams. A null
   * parent with attachToParent true fails at addView.
   */
  public static ActivityNodeMemberListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_node_member_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static ActivityNodeMemberListBinding bind(View rootView) {
    // id holds the id of the lookup in progress, so when a branch fails the throw below names
    // exactly that view. For example, with action_bar present and et_search_input absent, id is
    // still R.id.et_search_input when control reaches the throw.
    int id = R.id.action_bar;
    // Kept as a plain View. VActionbarTopBinding.bind runs only after every other lookup succeeds.
    View actionBar = ViewBindings.findChildViewById(rootView, id);
    if (actionBar != null) {
      id = R.id.et_search_input;
      AppCompatEditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInput != null) {
        id = R.id.btn_search_clear;
        AppCompatImageView btnSearchClear = ViewBindings.findChildViewById(rootView, id);
        if (btnSearchClear != null) {
          id = R.id.ll_search_description;
          LinearLayoutCompat llSearchDescription = ViewBindings.findChildViewById(rootView, id);
          if (llSearchDescription != null) {
            id = R.id.rv_members;
            RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
            if (rvMembers != null) {
              // The LinearLayout cast happens only here, after all lookups. A root of the wrong
              // class therefore fails with ClassCastException only when every child was found.
              return new ActivityNodeMemberListBinding((LinearLayout) rootView,
                  VActionbarTopBinding.bind(actionBar), etSearchInput, btnSearchClear,
                  llSearchDescription, rvMembers);
            }
          }
        }
      }
    }
    // Reached only when some lookup returned null, with id left at that lookup's id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
