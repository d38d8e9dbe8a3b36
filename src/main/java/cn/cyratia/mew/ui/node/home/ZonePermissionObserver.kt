/*
 * Casts each emitted value to ZonePermission and does nothing else, so a value of another type
 * throws ClassCastException.
 */
package cn.cyratia.mew.ui.node.home

import androidx.lifecycle.Observer
import cn.cyratia.mew.core.ZonePermission

class ZonePermissionObserver<T> : Observer<T> {

    override fun onChanged(value: T) {
        value as ZonePermission
    }

}
