/*
 * Binds header views under a ConstraintLayout root. bind() looks up five views by id through
 * FragmentObsaRixBinding.required and passes them to the constructor. The constructor then looks
 * up the topic icon and its background itself, so anyone who calls the public constructor also
 * triggers those two lookups on the root they pass. getRoot() returns the root typed as
 * ConstraintLayout.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import cn.cyratia.mew.R;

public final class LayoutObsaRixHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final MaterialCardView cvAllThreads;
  public final MaterialCardView cvSpacifyMap;
  public final AppCompatImageView ivBackButton;
  public final AppCompatTextView tvNodeName;
  public final AppCompatTextView tvTopicName;
  public final com.hjq.shape.view.ShapeView viewTopicIconBg;
  public final com.google.android.material.imageview.ShapeableImageView ivTopicIcon;

  public LayoutObsaRixHeaderBinding(ConstraintLayout rootView, MaterialCardView cvAllThreads,
      MaterialCardView cvSpacifyMap, AppCompatImageView ivBackButton, AppCompatTextView tvNodeName,
      AppCompatTextView tvTopicName) {
    this.rootView = rootView;
    this.cvAllThreads = cvAllThreads;
    this.cvSpacifyMap = cvSpacifyMap;
    this.ivBackButton = ivBackButton;
    this.tvNodeName = tvNodeName;
    this.tvTopicName = tvTopicName;
    // These two lookups run on the root given to the constructor, after the five fields above are
    // set. That root must therefore already contain view_topic_icon_bg and iv_topic_icon.
    this.viewTopicIconBg = FragmentObsaRixBinding.required(rootView, R.id.view_topic_icon_bg);
    this.ivTopicIcon = FragmentObsaRixBinding.required(rootView, R.id.iv_topic_icon);
  }

  @Override
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  /** Binds the views of layout_obsa_rix_header under rootView; a missing one is reported by id. */
  public static LayoutObsaRixHeaderBinding bind(View rootView) {
    // The root cast is checked before any of the five lookups in this call.
    return new LayoutObsaRixHeaderBinding((ConstraintLayout) rootView,
        FragmentObsaRixBinding.required(rootView, R.id.cv_all_threads),
        FragmentObsaRixBinding.required(rootView, R.id.cv_spacify_map),
        FragmentObsaRixBinding.required(rootView, R.id.iv_back_button),
        FragmentObsaRixBinding.required(rootView, R.id.tv_node_name),
        FragmentObsaRixBinding.required(rootView, R.id.tv_topic_name));
  }
}
