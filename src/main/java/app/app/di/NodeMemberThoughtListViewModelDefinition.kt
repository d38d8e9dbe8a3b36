package app.di

import cn.cyratia.mew.ui.thought.NodeMemberThoughtListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The String argument is the first value passed at injection.
 */
object NodeMemberThoughtListViewModelDefinition : Function2<Scope, DefinitionParameters, NodeMemberThoughtListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            NodeMemberThoughtListViewModel(parameters.get<String>(0))
}
