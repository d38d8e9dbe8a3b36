package app.di

import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.application.NodeApplicationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Has Koin's definition shape; the NodeQuestion is the first value the caller passes.
 */
object NodeApplicationViewModelDefinition : Function2<Scope, DefinitionParameters, NodeApplicationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            NodeApplicationViewModel(parameters.get<NodeQuestion>(0))
}
