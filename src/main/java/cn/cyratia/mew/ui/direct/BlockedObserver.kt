package cn.cyratia.mew.ui.direct

import androidx.lifecycle.Observer
import app.util.setVisibleOrGone
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityDirectChatBinding

/**
 * Observes a blocked flag for a screen; `mode` picks the screen. Mode 1: the direct chat shows its
 * block button while blocked and removes it otherwise.
 */
class BlockedObserver(private val target: Any, private val mode: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (mode) {
            1 -> ((target as BaseActivity<*>).binding as ActivityDirectChatBinding).btnPermissionsBlock.setVisibleOrGone(value)
        }
    }
}
