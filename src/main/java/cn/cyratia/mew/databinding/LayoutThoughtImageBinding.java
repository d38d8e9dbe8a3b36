/*
 * Inflates the thought-image layout and wraps its FrameLayout root together with the GalleryView
 * child it contains.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.widgets.GalleryView;

import binding.BindingHolder;

public final class LayoutThoughtImageBinding implements BindingHolder {
  public final FrameLayout root;

  public final GalleryView gallery;

  public LayoutThoughtImageBinding(FrameLayout frameLayout,
      GalleryView gallery) {
    this.root = frameLayout;
    this.gallery = gallery;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /** Inflates layout_thought_image; its gallery must be present. */
  public static LayoutThoughtImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from parent.
    // Attaching is then done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_thought_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // findViewById also matches root itself, unlike the child-only ViewBindings search.
    GalleryView gallery = root.findViewById(R.id.gallery);
    if (gallery == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.gallery)));
    }
    return new LayoutThoughtImageBinding((FrameLayout) root, gallery);
  }
}
