/*
 * One shared text style: 14 sp, normal weight, centred, in a muted blue-grey.
 */
package app.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * public is Kotlin's default visibility here.
 */
public val SecondaryStyle: TextStyle = TextStyle(
    color = Color(0xFF697DA8),
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    textAlign = TextAlign.Center
)
