package app.di

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Passed values are unused; the String is resolved by type from the container.
 */
object ThoughtComposeViewModelDefinition : Function2<Scope, DefinitionParameters, ThoughtComposeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ThoughtComposeViewModel(scope.get<String>())
}
