/*
 * Inflates the report menu layout with no parent, giving the content view that the node picker
 * popup wraps.
 */
package cn.cyratia.mew.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.cyratia.mew.R

class PopupContentFactory(val context: Context): Function0<View> {
    override fun invoke(): View {
        return LayoutInflater.from(context).inflate(R.layout.pop_report_menu, null)
    }}
