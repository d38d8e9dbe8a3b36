/*
 * Declares attribute index arrays for styled-attribute lookups and the About screen composable.
 * AboutContent draws a full-screen blue column holding a header, a centred app logo, an embedded
 * platform TextView and a footer pinned to the bottom. The header's back action comes from
 * ExitActivityAction and the footer content from UserAgreementContent. Both are built from the
 * host activity, so the screen expects to be composed inside an AppCompatActivity.
 */
package settings

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.cyratia.mew.R
import app.ui.common.Header

// Attribute sets read from styled attributes elsewhere in the app.
@JvmField
val colorStateListItemAttrs = intArrayOf(
    android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha,
    R.attr.lStar
)

/**
 * As with the other arrays here, each attribute's position is the index a reader uses in the
 * obtained result, so reordering entries changes those indexes.
 */
@JvmField
val fontFamilyAttrs = intArrayOf(
    R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
    R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
    R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily
)

/**
 * Shared zero-length array for lookups that request no attributes.
 */
@JvmField
val emptyAttrs = intArrayOf()

/**
 * Mixes colour, geometry and tile-mode attributes, all from the framework namespace, in one
 * lookup.
 */
@JvmField
val gradientColorAttrs = intArrayOf(
    android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
    android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
    android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
    android.R.attr.endY
)

/**
 * Two entries, so index 0 is the colour and index 1 is the offset.
 */
@JvmField
val gradientColorItemAttrs = intArrayOf(android.R.attr.color, android.R.attr.offset)

/**
 * Framework attributes come first, followed by the app's fast-scroll and layout-manager
 * attributes.
 */
@JvmField
val recyclerViewAttrs = intArrayOf(
    android.R.attr.orientation, android.R.attr.clipToPadding,
    android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
    R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
    R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
    R.attr.stackFromEnd
)

@Composable
fun AboutContent() {
    val context = LocalContext.current
    // The safe cast yields null when the composition's context is not an AppCompatActivity, for
    // example a wrapped context.
    val activity = context as? AppCompatActivity
    Column(
        modifier = Modifier
            .background(Color(0xFF345BAC))
            .fillMaxSize()
    ) {
        // A nullable activity is passed through here, while the footer below asserts it is
        // non-null.
        Header(title = "About", subtitle = "", onClickBack = ExitActivityAction(activity))
        Column(modifier = Modifier) {
            // Centres the logo horizontally 64dp below the header.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 64.dp)
            ) {
                // The empty content description gives accessibility services no label for the
                // logo.
                Image(
                    painterResource(id = R.drawable.mew),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .background(Color.White, RoundedCornerShape(8.dp))
                )
            }
            // The factory runs once to create the view, and with no update block the TextView
            // keeps its default state across recompositions.
            AndroidView(factory = { TextView(it) }, modifier = Modifier.padding(top = 8.dp))
            // Footer pinned to the bottom of the remaining space
            Column(
                verticalArrangement = Arrangement.Bottom,
                modifier = Modifier.fillMaxSize()
            ) {
                // The footer row sits 40dp above the bottom edge because the enclosing column is
                // bottom-arranged.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    // Sets the default text style for the footer content: white, 14sp and
                    // underlined.
                    ProvideTextStyle(
                        TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        // The non-null assertion throws NullPointerException if the context is not
                        // an AppCompatActivity, and the returned value is invoked immediately to
                        // emit its content.
                        UserAgreementContent(activity!!, context)()
                    }
                }
            }
        }
    }
}
