package app.ui.common

import androidx.compose.ui.graphics.Color

/** The colours of Header's back button, subtitle and title. */
data class HeaderColors(
        val backButtonColor: Color,
        val subtitleColor: Color,
        val titleColor: Color
) {
    companion object {
        /** The dark grey the app's title bars use for all three. */
        val Default = HeaderColors(Color(0xFF333333), Color(0xFF333333), Color(0xFF333333))
    }
}
