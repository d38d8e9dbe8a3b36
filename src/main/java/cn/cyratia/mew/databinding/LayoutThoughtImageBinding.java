package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.FrameLayout;

import cn.cyratia.mew.ui.widgets.GalleryView;

import binding.BindingHolder;

/**
 * Has no bind method. Callers build it directly, and root and gallery are stored as passed.
 */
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
}
