/*
 * Shows every known stamp in a bottom sheet grid and reports the tapped one through
 * onStampSelected.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.ui.widgets.GridGapItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import cn.cyratia.mew.core.CoreAccess
import app.util.dp

class ThoughtReactionDialog(context: Context) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {

  /**
   * Lazy because the view exists only after setContentView in init has run.
   */
  private val recyclerView by lazy {
    findViewById<RecyclerView>(R.id.rv_reactions)
  }

  val adapter by lazy { ThoughtReactionAdapter() }

  init {
    setContentView(R.layout.v_thought_reaction_dialog)

    recyclerView?.run {
        adapter = this@ThoughtReactionDialog.adapter
      addItemDecoration(GridGapItemDecoration(4, 16F.dp, 8F.dp))
      }


    // The click lambda reads onStampSelected at tap time, so callers can set it after
    // construction, and with none set a tap does nothing. Stamps follow the order in which the
    // core stamp map yields its values.
    adapter.run {
      setOnItemClickListener { _, _, position ->
        onStampSelected?.invoke(getItem(position))
      }
      setList(CoreAccess.core.stamps.getMap().values.toList())
    }


  }

  var onStampSelected: ((Stamp) -> Unit)? = null
}
