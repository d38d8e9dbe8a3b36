package app.di

import cn.cyratia.mew.ui.home.SectorNodeListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The sector id is the first value the caller passes.
 */
object SectorNodeListViewModelDefinition : Function2<Scope, DefinitionParameters, SectorNodeListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SectorNodeListViewModel(parameters.get<String>(0))
}
