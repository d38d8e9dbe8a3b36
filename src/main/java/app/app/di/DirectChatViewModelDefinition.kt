package app.di

import cn.cyratia.mew.ui.direct.DirectChatViewModel
import app.direct.list.DirectParameters
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * DirectParameters must be registered in the container; values passed at injection are never read.
 */
object DirectChatViewModelDefinition : Function2<Scope, DefinitionParameters, DirectChatViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            DirectChatViewModel(scope.get<DirectParameters>())
}
