package app.di

import cn.cyratia.mew.ui.thought.ThoughtListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.thought.ThoughtListProvider

/**
 * The provider comes from the container, so its registration, not the caller, picks the data
 * source.
 */
object ThoughtListViewModelDefinition : Function2<Scope, DefinitionParameters, ThoughtListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ThoughtListViewModel(scope.get<ThoughtListProvider>())
}
