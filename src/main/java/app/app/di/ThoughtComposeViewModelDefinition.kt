package app.di

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The String is the first value passed at injection.
 */
object ThoughtComposeViewModelDefinition : Function2<Scope, DefinitionParameters, ThoughtComposeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ThoughtComposeViewModel(parameters.get<String>(0))
}
