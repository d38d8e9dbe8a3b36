/*
 * Declares a lookup from an alignment line to its integer position.
 */
package app.ui.layout

import androidx.compose.ui.layout.AlignmentLine

internal interface AlignmentLineProvider {
    fun alignmentLineOf(line: AlignmentLine): Int
}
