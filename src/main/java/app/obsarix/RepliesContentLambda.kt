/*
 * Function object that calls the fragment's thread count label composable again with its stored
 * arguments and the composer it is given.
 */
package app.obsarix

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment

class RepliesContentLambda(

    private val fragment: AllThreadRepliesFragment,

    private val count: Int?,

    private val modifier: Modifier,

    private val changed: Int,

    private val defaultflags: Int,

): Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // The incoming int is ignored; the stored changed flags are passed with their lowest bit
        // set.
        fragment.ThreadCountLabel(count, modifier, p1, changed or 1, defaultflags)
    }

}
