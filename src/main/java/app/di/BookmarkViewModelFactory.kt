/*
 * Koin definition that builds a BookmarkViewModel with no injected dependencies.
 */
package app.di

import cn.cyratia.mew.ui.user.BookmarkViewModel
import org.koin.core.definition.Definition

val BookmarkViewModelFactory: Definition<BookmarkViewModel> = {
    BookmarkViewModel()
}
