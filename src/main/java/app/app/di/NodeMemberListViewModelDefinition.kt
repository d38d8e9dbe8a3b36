package app.di

import cn.cyratia.mew.ui.node.member.NodeMemberListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Ignores passed values; gets whatever String the container resolves by type alone.
 */
object NodeMemberListViewModelDefinition : Function2<Scope, DefinitionParameters, NodeMemberListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            NodeMemberListViewModel(scope.get<String>())
}
