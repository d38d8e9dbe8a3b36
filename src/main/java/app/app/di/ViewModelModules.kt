/*
 * Registers each screen's view model in one Koin module with the viewModel DSL, so Koin builds it
 * through the Android ViewModel factory and the owning screen keeps the same instance across
 * configuration changes. Each entry does one of three things: it calls a no-argument constructor,
 * passes the first injected value to the constructor inline, or hands creation to a definition
 * object from this package. The list must be loaded into Koin before any of these types is
 * requested.
 */
package app.di

import cn.cyratia.mew.ui.auth.LoginViewModel
import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel
import cn.cyratia.mew.ui.auth.RegisterViewModel
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteViewModel
import cn.cyratia.mew.ui.auth.ResetPasswordViewModel
import cn.cyratia.mew.ui.direct.DirectListViewModel
import cn.cyratia.mew.ui.home.MainViewModel
import cn.cyratia.mew.ui.node.NewNodeViewModel
import cn.cyratia.mew.ui.node.chat.ObsaRixViewModel
import cn.cyratia.mew.ui.node.detail.NodeDetailViewModel
import cn.cyratia.mew.ui.node.home.NodeHomePinViewModel
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import cn.cyratia.mew.ui.node.invite.NodeInviteViewModel
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryViewModel
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfViewModel
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryViewModel
import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import cn.cyratia.mew.ui.node.my.NodeMyViewModel
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageViewModel
import cn.cyratia.mew.ui.node.search.NodeSearchLandingViewModel
import cn.cyratia.mew.ui.node.search.NodeSearchViewModel
import cn.cyratia.mew.ui.node.thread.NodeThreadViewModel
import cn.cyratia.mew.ui.search.SearchNodeViewModel
import cn.cyratia.mew.ui.search.SearchUserViewModel
import cn.cyratia.mew.ui.settings.DndViewModel
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel
import cn.cyratia.mew.ui.settings.SettingsViewModel
import cn.cyratia.mew.ui.settings.SystemNotificationSettingsViewModel
import cn.cyratia.mew.ui.user.BookmarkViewModel
import cn.cyratia.mew.ui.user.RelationshipViewModel
import cn.cyratia.mew.ui.user.UpdatePasswordViewModel
import cn.cyratia.mew.ui.user.UserEditViewModel
import cn.cyratia.mew.ui.user.UserPageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Holds the registrations as one list value, so start-up code can load them all at once.
 */
object ViewModelModules {
    /**
     * One module holds every entry, and each view model type is registered exactly once in it.
     */
    val modules = listOf(module {
        // Inline entries with params take their single argument from the values passed at
        // injection; params[0] must match the constructor's parameter type, or creation throws.
        viewModel { MainViewModel() }
        // Entries built from a definition object take their argument from the first value passed
        // at injection.
        viewModel(definition = SectorNodeListViewModelDefinition)
        // params[0] takes its type from the constructor parameter by inference, so the inline form
        // needs no explicit type argument.
        viewModel { params -> NodeHomeViewModel(params[0]) }
        viewModel { params -> NodeHomePinViewModel(params[0]) }
        viewModel { params -> ObsaRixViewModel(params[0]) }
        viewModel { params -> NodeThreadViewModel(params[0]) }
        viewModel { params -> NodeLibraryViewModel(params[0]) }
        viewModel { params -> NodeLibraryEntryViewModel(params[0]) }
        viewModel { params -> NodeLibraryEditShelfViewModel(params[0]) }
        viewModel { params -> NodeLibraryEditEntryViewModel(params[0]) }
        viewModel { params -> NodeMyViewModel(params[0]) }
        // Definition objects do the same work as the inline form, but they name the expected
        // parameter type at the get call.
        viewModel(definition = ThoughtComposeViewModelDefinition)
        viewModel(definition = ShareToTopicViewModelDefinition)
        // No-argument entries ignore anything passed at injection.
        viewModel { DirectListViewModel() }
        // DirectChatViewModel needs a DirectParameters value as its first injected argument.
        viewModel(definition = DirectChatViewModelDefinition)
        viewModel { params -> UserPageViewModel(params[0]) }
        viewModel { params -> RelationshipViewModel(params[0]) }
        viewModel { BookmarkViewModel() }
        viewModel { params -> UserEditViewModel(params[0]) }
        viewModel { SettingsViewModel() }
        viewModel { UpdatePasswordViewModel() }
        viewModel { params -> NodeSearchLandingViewModel(params[0]) }
        viewModel { params -> NodeSearchViewModel(params[0]) }
        viewModel { params -> NodeSearchKeywordManageViewModel(params[0]) }
        viewModel { LoginViewModel() }
        viewModel { RegisterViewModel() }
        viewModel { RegisterCompleteViewModel() }
        viewModel { ResetPasswordViewModel() }
        viewModel { ResetPasswordCompleteViewModel() }
        viewModel { params -> NewNodeViewModel(params[0]) }
        viewModel { params -> NodeDetailViewModel(params[0]) }
        viewModel { params -> NodeInviteViewModel(params[0]) }
        // This entry expects a NodeQuestion at index 0, so callers must pass the question object
        // itself.
        viewModel(definition = NodeApplicationViewModelDefinition)
        viewModel(definition = NodeMemberListViewModelDefinition)
        // The caller supplies the ThoughtListProvider, so one registration serves every thought
        // list source.
        viewModel(definition = ThoughtListViewModelDefinition)
        viewModel(definition = NodeMemberThoughtListViewModelDefinition)
        viewModel { SearchNodeViewModel() }
        viewModel { SearchUserViewModel() }
        viewModel { params -> NodeTopicNotificationSettingsViewModel(params[0]) }
        viewModel { DndViewModel() }
        // Koin looks entries up by type, so their order here has no effect on which view model is
        // created.
        viewModel { SystemNotificationSettingsViewModel() }
    })
}
