package cn.cyratia.mew.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.auth.ClickDispatcher2

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tab click is
 * handled by ClickDispatcher2 (kind 18): it moves the pager and reports to onTabSelectListener.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected()
    }

    @JvmField
    val tabsContainer = LinearLayout(context)
    @JvmField
    var viewPager: ViewPager? = null
    @JvmField
    var switchWithoutAnimation = false
    @JvmField
    var onTabSelectListener: OnTabSelectListener? = null

    init {
        isFillViewport = true
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Builds one tab per page; the pager must already have its adapter. */
    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        tabsContainer.removeAllViews()
        val adapter = pager.adapter!!
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener(ClickDispatcher2(this, 18))
            tabsContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateTabSelection(position)
        })
        updateTabSelection(pager.currentItem)
    }

    private fun updateTabSelection(position: Int) {
        for (i in 0 until tabsContainer.childCount) {
            tabsContainer.getChildAt(i).isSelected = i == position
        }
    }
}
