/*
 * Since onItemClick has a default body, e is the one abstract method, and a lambda can implement
 * the interface.
 */
package w9;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/** BRVAH's OnItemClickListener under its short name: e is onItemClick. */
public interface c_2 extends OnItemClickListener {
    void e(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Passes the arguments through unchanged.
        e(adapter, view, position);
    }
}
