/*
 * Adds page titles to the fragment pager. getPageTitle indexes titles by position, so it throws
 * when titles is shorter than fragments.
 */
package cn.cyratia.mew.ui.user

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.cyratia.mew.base.BaseVPAdapter

class UserVPAdapter(
    manager: FragmentManager,
    fragments: ArrayList<Fragment>,
    private val titles: List<String>
) : BaseVPAdapter(manager, fragments) {
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
