package binding;

import androidx.viewbinding.ViewBinding;

/**
 * The view-binding type of the generated layout classes; getRoot() gives the layout's outermost
 * view.
 */
public interface BindingHolder extends ViewBinding {
}
