/*
 * With onItemChildClick given a default body, f is the only abstract method, so a lambda can serve
 * as the listener.
 */
package w9;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/** BRVAH's OnItemChildClickListener under its short name: f is onItemChildClick. */
public interface a_2 extends OnItemChildClickListener {
    void f(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Forwards the arguments unchanged.
        f(adapter, view, position);
    }
}
