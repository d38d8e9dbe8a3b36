/*
 * Koin definition that builds a RelationshipViewModel from a String resolved by Koin.
 */
package app.di

import cn.cyratia.mew.ui.user.RelationshipViewModel
import org.koin.core.definition.Definition

val RelationshipViewModelFactory: Definition<RelationshipViewModel> = {
    RelationshipViewModel(get<String>())
}
