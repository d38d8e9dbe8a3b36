/*
 * Binds the keyword management screen inflated from activity_node_keyword_manager. bind looks up
 * seven child ids from one array and throws a NullPointerException naming the first missing id. It
 * then passes the found views to the constructor by array index. The constructor only stores them
 * as final fields.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityNodeSearchKeywordManageBinding implements a_2 {
    public final LinearLayout rootView;
    public final AppCompatImageButton btnBack;
    public final AppCompatTextView btnSort;
    public final AppCompatTextView btnSave;
    public final AppCompatEditText etInput;
    public final AppCompatImageButton btnDelete;
    public final AppCompatImageButton btnAddOrSubmit;
    public final RecyclerView rvKeywords;

    public ActivityNodeSearchKeywordManageBinding(LinearLayout rootView, AppCompatImageButton btnBack, AppCompatTextView btnSort,
            AppCompatTextView btnSave, AppCompatEditText etInput, AppCompatImageButton btnDelete,
            AppCompatImageButton btnAddOrSubmit, RecyclerView rvKeywords) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSort = btnSort;
        this.btnSave = btnSave;
        this.etInput = etInput;
        this.btnDelete = btnDelete;
        this.btnAddOrSubmit = btnAddOrSubmit;
        this.rvKeywords = rvKeywords;
    }

    /**
     * b() returns rootView, the outer LinearLayout.
     */
    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeSearchKeywordManageBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and never attaches. There is no overload taking a parent
        // here.
        return bind(inflater.inflate(R.layout.activity_node_keyword_manager, null, false));
    }

    public static ActivityNodeSearchKeywordManageBinding bind(View rootView) {
        // Positions here must match the indices used in the constructor call. For example, index 3
        // is et_input and is cast to AppCompatEditText, and index 6 is rv_keywords and is cast to
        // RecyclerView.
        int[] ids = {R.id.btn_back, R.id.btn_sort, R.id.btn_save, R.id.et_input, R.id.btn_delete, R.id.btn_add_or_submit,
                R.id.rv_keywords};
        View[] views = new View[ids.length];
        // Lookups run in array order, so btn_back is checked first and a missing btn_save is
        // reported before a missing rv_keywords.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Casts run only after all seven lookups, so a view of the wrong class surfaces as
        // ClassCastException rather than the missing-view message.
        return new ActivityNodeSearchKeywordManageBinding((LinearLayout) rootView, (AppCompatImageButton) views[0],
                (AppCompatTextView) views[1], (AppCompatTextView) views[2], (AppCompatEditText) views[3],
                (AppCompatImageButton) views[4], (AppCompatImageButton) views[5], (RecyclerView) views[6]);
    }
}
