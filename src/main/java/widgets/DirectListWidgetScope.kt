package widgets

import androidx.compose.foundation.lazy.LazyItemScope

/** The scope the DM list widget composes its header item in: a LazyColumn item's scope. */
typealias DirectListWidgetScope = LazyItemScope
