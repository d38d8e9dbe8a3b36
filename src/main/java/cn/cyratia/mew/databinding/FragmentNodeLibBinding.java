/*
 * Binds the node library fragment's views under a NestedScrollView root: a tips button, a
 * background image, a category list and three text views. The inflate overloads inflate the layout
 * detached or attached to a parent and pass it to bind(). bind() requires six views through
 * require(), which throws a NullPointerException naming the first missing id. The loading
 * indicator is the only view looked up without a check, inside the constructor, so it may be
 * absent.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of fragment_node_lib.xml, looked up by id. b() returns rootView.
 */
public final class FragmentNodeLibBinding implements a_2 {
    public final NestedScrollView rootView;
    public final AppCompatImageButton btnTips;
    public final AppCompatImageView ivNodeBg;
    public final RecyclerView rvCategories;
    public final AppCompatTextView tvCreateShelf;
    public final AppCompatTextView tvTotalCount;
    public final AppCompatTextView tvWelcome;
    /** The loading indicator; null when the layout has none. */
    public final ProgressBar indicatorView;

    /**
     * indicatorView is not a parameter, so it is resolved from rootView even when this constructor
     * is called directly instead of through bind().
     */
    public FragmentNodeLibBinding(NestedScrollView rootView, AppCompatImageButton btnTips, AppCompatImageView ivNodeBg, RecyclerView rvCategories, AppCompatTextView tvCreateShelf, AppCompatTextView tvTotalCount, AppCompatTextView tvWelcome) {
        this.rootView = rootView;
        this.btnTips = btnTips;
        this.ivNodeBg = ivNodeBg;
        this.rvCategories = rvCategories;
        this.tvCreateShelf = tvCreateShelf;
        this.tvTotalCount = tvTotalCount;
        this.tvWelcome = tvWelcome;
        // This uses findChildViewById without a null check, so a layout lacking indicator_view
        // still binds and leaves this field null.
        this.indicatorView = ViewBindings.findChildViewById(rootView, R.id.indicator_view);
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static FragmentNodeLibBinding inflate(LayoutInflater inflater) {
        // A null parent and false inflate the root detached, with no attach.
        return inflate(inflater, null, false);
    }

    public static FragmentNodeLibBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies LayoutParams, and attaching happens in the branch
        // below.
        View view = inflater.inflate(R.layout.fragment_node_lib, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * V takes the type of the constructor parameter it fills, so a wrong widget class fails with
     * ClassCastException at the call in bind().
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static FragmentNodeLibBinding bind(View rootView) {
        // The root cast is evaluated first, then the six lookups left to right; the optional
        // indicator is looked up last, inside the constructor.
        return new FragmentNodeLibBinding((NestedScrollView) rootView,
                require(rootView, R.id.btn_tips),
                require(rootView, R.id.iv_node_bg),
                require(rootView, R.id.rv_categories),
                require(rootView, R.id.tv_create_shelf),
                require(rootView, R.id.tv_total_count),
                require(rootView, R.id.tv_welcome));
    }
}
