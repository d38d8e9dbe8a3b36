/*
 * Since onItemLongClick has a default body, g is the one abstract method, and a lambda can
 * implement the interface.
 */
package w9;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

/** BRVAH's OnItemLongClickListener under its short name: g is onItemLongClick. */
public interface e_2 extends OnItemLongClickListener {
    void g(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        g(adapter, view, position);
        // Returns true every time, consuming the long click.
        return true;
    }
}
