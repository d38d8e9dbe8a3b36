package app.di

import cn.cyratia.mew.ui.thought.ThoughtListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.thought.ThoughtListProvider

/**
 * The provider is the first value the caller passes, so the caller picks the data
 * source.
 */
object ThoughtListViewModelDefinition : Function2<Scope, DefinitionParameters, ThoughtListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ThoughtListViewModel(parameters.get<ThoughtListProvider>(0))
}
