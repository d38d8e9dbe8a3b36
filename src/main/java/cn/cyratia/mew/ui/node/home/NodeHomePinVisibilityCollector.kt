/*
 * Sets both the pin list and the active member list from one combined state. Each list shows only
 * when the tab type is not "pin", its own flag is true and access is granted; otherwise the
 * isVisible setter sets it gone.
 */
package cn.cyratia.mew.ui.node.home

import androidx.core.view.isVisible
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.coroutines.flow.FlowCollector

class NodeHomePinVisibilityCollector(
    private val fragment: NodeHomeFragment
) : FlowCollector<Triple<Boolean, Boolean, String>> {

    override suspend fun emit(value: Triple<Boolean, Boolean, String>) {
        val firstPinEnabled = value.first
        val secondPinEnabled = value.second
        val tabSelectedType = value.third
        fragment.binding?.apply {
            rvPins.isVisible =
                tabSelectedType != "pin" && firstPinEnabled && fragment.viewModel.canAccess()
            // Reports each new visibility to the VdsAgent SDK.
            VdsAgent.onSetViewVisibility(rvPins, rvPins.visibility)
            rvActiveMembers.isVisible =
                tabSelectedType != "pin" && secondPinEnabled && fragment.viewModel.canAccess()
            VdsAgent.onSetViewVisibility(rvActiveMembers, rvActiveMembers.visibility)
        }
    }

}
