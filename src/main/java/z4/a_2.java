package z4;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** ViewBinding with getRoot() under its short name b(). */
public interface a_2 extends ViewBinding {
    View b();

    @Override
    default View getRoot() {
        return b();
    }
}
