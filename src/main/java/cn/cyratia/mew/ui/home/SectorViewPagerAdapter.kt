/*
 * Supplies one SectorNodeListFragment per sector to a ViewPager2, giving each page the sector's id
 * parsed as a Long so FragmentStateAdapter can match existing fragments to sectors.
 */
package cn.cyratia.mew.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.cyratia.mew.core.models.Sector

class SectorViewPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    var sourceSectors = ArrayList<Sector>()
    /**
     * Starts out as the same list object as sourceSectors.
     */
    var sectors = sourceSectors

    override fun getItemCount() = sectors.size
    /**
     * A position past the end gives a fragment with an empty sector id.
     */
    override fun createFragment(position: Int): Fragment = SectorNodeListFragment.newInstance(sectors.getOrNull(position)?.id ?: "")

    override fun getItemId(position: Int) = sectors[position].id!!.toLong()

    override fun containsItem(itemId: Long): Boolean {
        return sectors.any { it.id!!.toLong() == itemId }
    }
}
