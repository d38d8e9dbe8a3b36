/*
 * A function object that passes a node migration request to the main activity's view model.
 */
package cn.cyratia.mew.ui.home

import cn.cyratia.mew.core.network.api.ApplicantApi

class SendNodeMigrationRequestFunction(private val receiver: MainActivity) : (ApplicantApi.NodeMigrationRequest) -> Unit {
    override fun invoke(request: ApplicantApi.NodeMigrationRequest) {
        receiver.viewModel.sendNodeMigrationRequest(request)
    }
}
