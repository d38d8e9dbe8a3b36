/*
 * Drives a RecyclerView of thoughts built from ids resolved through the ObjectCache. Slots run as
 * an optional header at position 0, then the data items, then one trailing slot. That trailing
 * slot is the footer, or the loading item while loading with no items. Position helpers translate
 * between data indices and adapter positions, and view-type lookup, binding and change
 * notifications all go through them. Every created holder is kept in one list with its own
 * lifecycle, which the attach and detach callbacks move between CREATED, STARTED and RESUMED until
 * destroyHolders ends it. The loading flow decides what fills the trailing slot, and counterEvents
 * is handed to every IM card holder.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.core.ObjectCache
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.profile.PlaceholderType
import app.thought.ThoughtCallbacks
import app.thought.CounterAction
import app.thought.ThoughtListAdapterOptions
import app.thought.ThoughtViewType
import app.thought.ThoughtItem
import app.thought.ThoughtItemComposable
import app.thought.ThoughtClickHandler
import app.thought.ThoughtListFlagProvider
import util.inflate
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThoughtListAdapter(
  val cache: ObjectCache,
  config: ThoughtListAdapterOptions? = null,
  listeners: ThoughtCallbacks,
  val placeholderType: PlaceholderType = PlaceholderType.THOUGHT,
  val coroutineContext: CoroutineContext = EmptyCoroutineContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  lateinit var recyclerView: RecyclerView
  var headerViewHolder: HeaderThoughtItemViewHolder? = null
  var footerViewHolder: FooterThoughtItemViewHolder? = null

  val listeners: ThoughtCallbacks

  /**
   * Wraps the caller's item-click callback in a ThoughtClickHandler bound to this adapter; the
   * passed ThoughtCallbacks object is changed in place, so every holder sharing it sees the
   * wrapped handler.
   */
  init {
    val f = listeners.onItemClick
    listeners.onItemClick = ThoughtClickHandler(this, f)
    this.listeners = listeners
  }

  /**
   * Turns an adapter position into an index into items by skipping the header slot, e.g. position
   * 3 with a header is items[2].
   */
  private fun toDataPosition(position: Int): Int {
    return if (hasHeader()) {
      position - 1
    } else {
      position
    }
  }

  fun toAdapterPosition(position: Int): Int {
    return if (hasHeader()) {
      position + 1
    } else {
      position
    }
  }

  /**
   * Sets the flag before reading both slot positions, so with no items only the loading slot (0,
   * or 1 with a header) is refreshed, and with items only the footer after the last item.
   */
  fun startLoading() {
    loading.value = true
    getFooterPosition().takeIf { it != -1 }?.let {
      notifyItemChanged(it)
    }
    getLoadingPosition().takeIf { it != -1 }?.let {
      notifyItemChanged(it)
    }
  }

  /**
   * Items plus one trailing slot, plus one more with a header; the trailing slot is footer or
   * loading item, since exactly one of their positions is set. E.g. 3 items and no header give 4,
   * with the footer at 3.
   */
  override fun getItemCount(): Int {
    val c = items.size + 1
    return c + if (hasHeader()) {
      1
    } else {
      0
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // Kept for the card holders made in onCreateViewHolder, which take the RecyclerView;
    // RecyclerView attaches an adapter before asking it for holders.
    this.recyclerView = recyclerView
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    holder as ThoughtItemViewHolder
    // Decoration slots bind with a null item; any other position binds the item at its data index.
    val item = if (position == getHeaderPosition() || position == getFooterPosition() || position == getLoadingPosition()) {
      null
    } else {
      items[toDataPosition(position)]
    }

    holder.bind(item)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val t = ThoughtViewType.viewTypes[viewType]
    val held = when (t) {
      is ThoughtViewType.LayoutSpec -> {
        when (t) {
          // The header holder is created once and then handed out again; its view is headerView
          // when set, otherwise inflated.
          ThoughtViewType.HeaderDecoration -> headerViewHolder ?: run {
            val view = headerView ?: inflate(parent, t.layoutId())

            val held = HeaderThoughtItemViewHolder(view)
            headerViewHolder = held
            held
          }
          // The cached footer holder is reused only while its view has no parent; if it is still
          // attached, a fresh one is inflated and replaces the cache.
          ThoughtViewType.FooterDecoration -> footerViewHolder?.takeIf { it.itemView.parent == null } ?: run {
            val view = inflate(parent, t.layoutId())

            val held = FooterThoughtItemViewHolder(view, ThoughtListFlagProvider(this))
            footerViewHolder = held
            held
          }
          ThoughtViewType.EmptyDecoration -> {
            val view = inflate(parent, t.layoutId())

            EmptyThoughtItemViewHolder(
              view,
              placeholderType
            )
          }
          is ThoughtViewType.ThoughtCardType, is ThoughtViewType.ThoughtQuoteType -> {
            val view = inflate(parent, t.layoutId())

            GeneralThoughtItemViewHolder(view, cache, listeners, recyclerView, config)
          }
          ThoughtViewType.ImThoughtCard -> {
            val view = inflate(parent, t.layoutId())

            ImThoughtItemViewHolder(view, cache, listeners, counterEvents)
          }
          else -> throw NoWhenBranchMatchedException()
        }
      }
      is ThoughtViewType.MessageThoughtType -> ComposeThoughtItemViewHolder(
        ComposeView(parent.context),
        { item, scope -> ThoughtItemComposable(this).renderItem(item, scope) }
      )
      else -> error("Unhandled type: $t")
    }

    // Every holder is tracked so destroyHolders can reach it, and stays at CREATED until attached.
    viewHolders.add(held)
    held.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    return held
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    holder as ThoughtItemViewHolder
    super.onViewAttachedToWindow(holder)
    // bound is set on detach, so the first attach after creation gives STARTED, while each
    // re-attach gives RESUMED and clears the flag.
    if (holder.bound) {
      holder.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
      holder.bound = false
    } else {
      holder.lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    holder as ThoughtItemViewHolder
    super.onViewDetachedFromWindow(holder)
    holder.bound = true
    holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    holder as ThoughtItemViewHolder
    super.onViewRecycled(holder)
    holder.onDetached()
  }

  override fun getItemViewType(position: Int): Int {
    // Checked in the order header, footer, loading; any other position must map to a valid items
    // index.
    return when (position) {
      getHeaderPosition() -> ThoughtViewType.HeaderDecoration.id
      getFooterPosition() -> ThoughtViewType.FooterDecoration.id
      getLoadingPosition() -> ThoughtViewType.EmptyDecoration.id
      else -> items[toDataPosition(position)].type.id
    }
  }

  private fun getHeaderPosition(): Int {
    return if (hasHeader()) {
      0
    } else {
      -1
    }
  }

  private fun getFooterPosition(): Int {
    // No footer while loading with an empty list, since the loading item takes the trailing slot;
    // otherwise it follows the last item, e.g. 2 items with a header put it at 3.
    return if (loading.value && items.isEmpty()) {
      -1
    } else if (hasHeader()) {
      1 + items.size
    } else {
      items.size
    }
  }

  // Position of the empty-state item, or -1 when it isn't shown.
  private fun getLoadingPosition(): Int {
    return if (loading.value && items.isEmpty()) {
      if (hasHeader()) {
        1
      } else {
        0
      }
    } else {
      -1
    }
  }
  /**
   * Ids the cache can't resolve are dropped, so created can be shorter than thoughts. When items
   * ends up as long as thoughts, as on a first load into an empty list, everything is refreshed;
   * otherwise the block is reported at the old end, e.g. 5 items plus 3 without a header inserts 3
   * at 5.
   */
  fun addThoughts(thoughts: List<String>) {
    val oldSize = items.size
    val created = createItems(thoughts)
    items.addAll(created)
    if (items.size == thoughts.size) {
      notifyDataSetChanged()
    } else {
      notifyItemRangeInserted(toAdapterPosition(oldSize), created.size)
    }
  }

  val items = ArrayList<ThoughtItem>()

  /**
   * Only the first item with this id is removed; an unknown id does nothing.
   */
  fun removeThought(id: String) {
    val index = items.indexOfFirst {
      it.id == id
    }
    if (index != -1) {
      items.removeAt(index)
      notifyItemRemoved(toAdapterPosition(index))
    }
  }

  /**
   * position is an index into items. An existing entry is taken out and rebuilt from the cache
   * before going back at position; if the cache no longer resolves it, it stays removed and a
   * removal is reported. An unknown id is inserted only when the cache resolves it.
   */
  fun moveThought(
    position: Int,
    id: String
  ) {
    val indexInList = items.indexOfFirst {
      it.id == id
    }

    if (indexInList != -1) {
      items.removeAt(indexInList)
      ThoughtItem.from(id, cache)?.let {
        items.add(position, it)
        notifyItemMoved(toDataPosition(indexInList), toDataPosition(position))
      } ?: notifyItemRemoved(toAdapterPosition(indexInList))
    } else {
      ThoughtItem.from(id, cache)?.let {
        items.add(position, it)
        notifyItemInserted(toDataPosition(position))
      }
    }
  }
  private fun createItems(list: List<String>): List<ThoughtItem> {
    return list.mapNotNull { ThoughtItem.from(it, cache) }
  }

  val headerView: View? = null

  /**
   * Swaps the whole list and refreshes everything, including the trailing slot.
   */
  fun replaceThoughts(thoughts: List<String>) {
    items.clear()
    items.addAll(createItems(thoughts))
    notifyDataSetChanged()
  }

  /**
   * No replay, so only IM holders already collecting see a change, and emit waits for those
   * collectors.
   */
  val counterEvents = MutableSharedFlow<Pair<String, CounterAction>>()

  /** Hands a counter change for a topic on to the IM cards; changes with no topic are dropped. */
  suspend fun notifyUnreadMessageChanged(change: Pair<String?, CounterAction>) {
    change.first?.let { counterEvents.emit(it to change.second) }
  }
  val loading = MutableStateFlow(false)

  /**
   * Moves every holder ever created to DESTROYED and cancels its coroutine context, so coroutines
   * launched in it are cancelled.
   */
  fun destroyHolders() {
    viewHolders.forEach {
      it.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
      it.coroutineContext.cancel()
    }
  }
  private val viewHolders = ArrayList<ThoughtItemViewHolder>()

  fun hasHeader(): Boolean {
    return headerView != null
  }

  /**
   * Falls back to ThoughtListAdapterOptions(true, true) when none is passed; card holders get this
   * property, not the constructor argument.
   */
  val config = config ?: ThoughtListAdapterOptions(true, true)
}
