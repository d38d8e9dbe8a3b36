package app.di

import cn.cyratia.mew.ui.user.UserPageViewModel
import org.koin.core.definition.Definition

/** DI 工厂 — 从 Koin 容器解析 Koin-managed 依赖，创建自定义 ViewModel 实例。 */

val UserPageViewModelFactory: Definition<UserPageViewModel> = {
    UserPageViewModel(get<String>())
}
