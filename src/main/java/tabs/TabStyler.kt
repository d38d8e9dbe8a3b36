package tabs

import com.google.android.material.tabs.TabLayout

/** Dims a node tab's custom view while it is not selected and restores it when selected. */
object TabStyler {
    fun style(tab: TabLayout.Tab?) {
        tab?.customView?.alpha = 0.4f
    }

    fun unstyle(tab: TabLayout.Tab) {
        tab.customView?.alpha = 1f
    }
}
