/*
 * Lets Koin build a DirectChatViewModel for each injection request, taking its only input from the
 * values the caller passes.
 */
package app.di

import cn.cyratia.mew.ui.direct.DirectChatViewModel
import app.direct.list.DirectParameters
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The DirectParameters is the first value passed at injection.
 */
object DirectChatViewModelDefinition : Function2<Scope, DefinitionParameters, DirectChatViewModel> {
    /**
     * The scope goes unused, so no other dependency is resolved here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            DirectChatViewModel(parameters.get<DirectParameters>(0))
}
