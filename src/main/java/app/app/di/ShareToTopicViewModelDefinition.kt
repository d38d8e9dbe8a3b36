/*
 * Builds a new ShareToTopicViewModel for Koin with no arguments, ignoring both the scope and any
 * values passed at injection.
 */
package app.di

import cn.cyratia.mew.ui.share.ShareToTopicViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareToTopicViewModelDefinition : Function2<Scope, DefinitionParameters, ShareToTopicViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShareToTopicViewModel()
}
