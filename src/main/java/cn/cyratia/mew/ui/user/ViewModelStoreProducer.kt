/*
 * Wraps the activity's ViewModelStore, with the activity as owner, into a Koin ViewModelOwner on
 * each call.
 */
package cn.cyratia.mew.ui.user

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> Any {

    override fun invoke(): Any {
        return a_2(activity.viewModelStore, activity)
    }
}
