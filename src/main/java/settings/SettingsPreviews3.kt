/*
 * Builds Compose previews of settings rows. A single preview function stacks seven SettingsRow
 * calls in a full-width column and passes each one a content lambda whose receiver is
 * SettingsRowScope. Some lambdas call ready-made element composables, and others build the same
 * icon, title and trailing-slot layout by hand from nested Rows. Titles repeated ten times show
 * how long text wraps.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R

/**
 * Being private, the object keeps these lambdas and the preview function from being reached
 * anywhere outside this file.
 */
private object SettingsPreviews3 {

    @Preview
    @Composable
    fun rowWithIcon() {
        // The rows appear top to bottom in the order of the calls below, all aligned to the start
        // edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first three rows use element composables, the fourth a spacer, and the last
            // three a hand-built layout.
            SettingsRow(content = checkableItemLambda)
            SettingsRow(content = subtitleRowLambda)
            SettingsRow(content = subpageWithIconLambda)
            SettingsRow(content = iconRowLambda)
            SettingsRow(content = subpageTitleLambda)
            SettingsRow(content = subpageRowCopyLambda)
            SettingsRow(content = checkableRowCopyLambda)
        }
    }

    /**
     * The trailing false is passed by position after named arguments, which Kotlin accepts only
     * because each named argument sits in its own parameter position.
     */
    private val checkableItemLambda: @Composable SettingsRowScope.() -> Unit = {
        settingSwitchElement(
            title = "Checkable Item title",
            description = "subtitle",
            iconRes = R.drawable.empty_icon,
            false
        )
    }

    // Long title to check wrapping
    private val subtitleRowLambda: @Composable SettingsRowScope.() -> Unit = {
        settingSwitchElement(
            title = "Checkable Item title".repeat(10),
            description = "subtitle",
            iconRes = R.drawable.empty_icon,
            false
        )
    }

    /**
     * Unlike the switch rows, this element takes no trailing Boolean, only a title, an icon and a
     * description.
     */
    private val subpageWithIconLambda: @Composable SettingsRowScope.() -> Unit = {
        SettingSimpleSubpageElement(
            title = "Subpage title",
            iconRes = R.drawable.empty_icon,
            description = "subtitle"
        )

    }
    /**
     * This Spacer is not the foundation layout one, which is not imported, so it resolves within
     * this package or the receiver scope.
     */
    private val iconRowLambda: @Composable SettingsRowScope.() -> Unit = {
        Spacer()
    }
    /**
     * The outer SpaceBetween arrangement pushes the trailing slot to the far end, leaving the
     * icon-and-title group at the start.
     */
    private val subpageTitleLambda: @Composable SettingsRowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets this group take at most the remaining width without being
            // forced to fill it, so a long title wraps instead of pushing the trailing slot out.
            Row(
                modifier = Modifier.weight(1f, false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon sits centred in a 48dp square clipped to 12dp rounded corners.
                Box(
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    IconResRow(id = R.drawable.mew)
                }
                // The 12dp start padding keeps the title clear of the icon box.
                Column(
                    modifier = Modifier.padding(
                        start = 12.dp
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    TextRow(
                        text = "Subpage title"
                    )
                }
            }
            // Trailing content
            Row(
                modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top
            ) {
                // The Divider fills the trailing slot, whose Row is padded 12dp from the title and
                // sized by IntrinsicSize.Max.
                Divider()
            }
        }
    }
    /**
     * This is the same layout as subpageTitleLambda, but with a long title that checks the
     * non-filling weight keeps the divider visible.
     */
    private val subpageRowCopyLambda: @Composable SettingsRowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f, false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    IconResRow(
                        id = R.drawable.mew
                    )
                }
                Column(
                    modifier = Modifier.padding(
                        start = 12.dp
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    // "Subpage title" has 13 characters, so the repeated text runs to 130
                    // characters with no separator between copies.
                    TextRow(
                        text = "Subpage title".repeat(10)
                    )
                }
            }
            // Trailing content
            Row(
                modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top
            ) {
                Divider()
            }
        }
    }
    /**
     * This hand-built version of the switch row drops the subtitle and puts a SwitchRow in the
     * trailing slot.
     */
    private val checkableRowCopyLambda: @Composable SettingsRowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f, false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    IconResRow(id = R.drawable.mew)
                }
                Column(
                    modifier = Modifier.padding(
                        start = 12.dp
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    TextRow(
                        text = "Checkable Item title",
                    )
                }
            }
            // Trailing content
            Row(
                modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top
            ) {
                // The switch is given false, matching the Boolean passed to settingSwitchElement
                // above.
                SwitchRow(false)
            }
        }
    }

    /**
     * These four lambdas have empty bodies, so a row given any of them would draw nothing in its
     * scope.
     */
    private val emptyLambdaOne: @Composable SettingsRowScope.() -> Unit = {}
    private val settingsListLambda: @Composable SettingsRowScope.() -> Unit = {}
    private val checkableRowLambda: @Composable SettingsRowScope.() -> Unit = {}
    private val subpageRowLambda: @Composable SettingsRowScope.() -> Unit = {}

}
