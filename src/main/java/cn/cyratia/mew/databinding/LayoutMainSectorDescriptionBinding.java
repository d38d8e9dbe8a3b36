/*
 * Binds an already inflated sector description layout, rooted at a LinearLayout, to its five text
 * views. These include two action texts, btn_recruit and btn_sector_create_node.
 * LayoutMainBodyBinding.bind creates this binding from the view it finds for
 * layout_sector_description. bind resolves all ids before casting anything, and the constructor
 * only stores the results.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;

public final class LayoutMainSectorDescriptionBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final AppCompatTextView btnRecruit;
  public final AppCompatTextView btnSectorCreateNode;
  public final AppCompatTextView tvDescription;
  public final AppCompatTextView tvName;
  public final AppCompatTextView tvRequirement;

  public LayoutMainSectorDescriptionBinding(LinearLayout rootView, AppCompatTextView btn_recruit,
      AppCompatTextView btn_sector_create_node, AppCompatTextView tv_description,
      AppCompatTextView tv_name, AppCompatTextView tv_requirement) {
    this.rootView = rootView;
    this.btnRecruit = btn_recruit;
    this.btnSectorCreateNode = btn_sector_create_node;
    this.tvDescription = tv_description;
    this.tvName = tv_name;
    this.tvRequirement = tv_requirement;
  }

  /**
   * Every child is required; the first one missing names its id in the exception.
   */
  public static LayoutMainSectorDescriptionBinding bind(View view) {
    // The index of each id matches its slot below, so tv_name is views[3]; adding an id means
    // renumbering the slots after it.
    int[] ids = {R.id.btn_recruit, R.id.btn_sector_create_node, R.id.tv_description, R.id.tv_name,
        R.id.tv_requirement};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    // All five children are AppCompatTextViews, so type checks cannot catch a swapped index; only
    // this argument order keeps btnRecruit and tvName on the right views.
    return new LayoutMainSectorDescriptionBinding((LinearLayout) view, (AppCompatTextView) views[0],
        (AppCompatTextView) views[1], (AppCompatTextView) views[2], (AppCompatTextView) views[3],
        (AppCompatTextView) views[4]);
  }

  @Override
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
