/*
 * With onItemChildLongClick given a default body, c is the only abstract method, so a lambda can
 * serve as the listener.
 */
package w9;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

/** BRVAH's OnItemChildLongClickListener under its short name: c is onItemChildLongClick. */
public interface b_2 extends OnItemChildLongClickListener {
    void c(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        c(adapter, view, position);
        // Every long click counts as handled, whatever c does.
        return true;
    }
}
