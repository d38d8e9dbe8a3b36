/*
 * Abstract base shared by the empty-state and footer holders, adding nothing.
 */
package cn.cyratia.mew.ui.thought

import android.view.View

abstract class DecorationThoughtItemViewHolder(view: View) : ThoughtItemViewHolder(view)
