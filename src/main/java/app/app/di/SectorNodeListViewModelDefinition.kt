package app.di

import cn.cyratia.mew.ui.home.SectorNodeListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Caller values are unused; the String is whatever the container resolves for that type.
 */
object SectorNodeListViewModelDefinition : Function2<Scope, DefinitionParameters, SectorNodeListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SectorNodeListViewModel(scope.get<String>())
}
