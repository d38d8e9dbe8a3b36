/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, with
 * positions and count taken straight from the list.
 */
package cn.cyratia.mew.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

open class BaseVPAdapter(fm: FragmentManager?, val fragments: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fm!!){

    final override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Does not call super, so pages are never removed here.
    final override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    final override fun getCount(): Int {
        return fragments.size
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager rebuild
     * all pages from getItem.
     */
    final override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
