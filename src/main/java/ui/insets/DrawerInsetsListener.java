package ui.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

// Stores the latest window insets on the drawer layout
public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * Any top inset counts as inset. requestLayout runs after x and y are stored, so the next
     * layout pass reads the new values.
     */
    @Override public final WindowInsets onApplyWindowInsets(View insetDrawerLayout, WindowInsets insets) {
        DrawerLayout drawerLayout = (DrawerLayout) insetDrawerLayout;
        boolean inset = insets.getSystemWindowInsetTop() > 0;
        ((DrawerLayout) drawerLayout).x = insets;
        ((DrawerLayout) drawerLayout).y = inset;
        // Draw only when there is a top inset or a background
        ((DrawerLayout) drawerLayout).setWillNotDraw(!inset && drawerLayout
                .getBackground() == null);
        drawerLayout.requestLayout();
        // Consume the insets instead of passing them on
        return insets.consumeSystemWindowInsets();
    }
}
