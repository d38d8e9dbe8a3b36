package cn.cyratia.mew.app

import androidx.recyclerview.widget.j_2

/**
 * Passed to RegisterCheckRunnable at startup. Its k() does nothing.
 */
class PostStartupTask : j_2() {
    override fun k() {}
}
