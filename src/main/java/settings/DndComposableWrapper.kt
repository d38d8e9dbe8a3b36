package settings

import androidx.compose.runtime.Composable

/**
 * 重新调用无参数的 Compose 实现。
 */
@Composable
fun DndComposableWrapper() {
    // Delegates to the parameterless settings content and holds no state of its own.
    SettingsContent()
}
