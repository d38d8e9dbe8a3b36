package app.di

import cn.cyratia.mew.ui.node.member.NodeMemberListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The node id is the first value passed at injection.
 */
object NodeMemberListViewModelDefinition : Function2<Scope, DefinitionParameters, NodeMemberListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            NodeMemberListViewModel(parameters.get<String>(0))
}
