package app.di

import cn.cyratia.mew.ui.thought.NodeMemberThoughtListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Ignores injection values; the String argument is resolved by type from the container.
 */
object NodeMemberThoughtListViewModelDefinition : Function2<Scope, DefinitionParameters, NodeMemberThoughtListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            NodeMemberThoughtListViewModel(scope.get<String>())
}
