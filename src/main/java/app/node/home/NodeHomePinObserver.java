/*
 * Supplies one shared observer, held in a static field, whose onChanged casts each value to
 * Boolean; a non-Boolean value throws ClassCastException.
 */
package app.node.home;

import androidx.lifecycle.Observer;

import cn.cyratia.mew.ui.node.home.NodeHomePinFragment;

public final class NodeHomePinObserver implements Observer {
    public static final NodeHomePinObserver instance = new NodeHomePinObserver();

    @Override
    public final void onChanged(Object value) {
        Boolean b = (Boolean) value;
        NodeHomePinFragment.Companion companion = NodeHomePinFragment.Companion;
    }
}
