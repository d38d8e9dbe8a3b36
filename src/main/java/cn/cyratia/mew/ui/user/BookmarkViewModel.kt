/*
 * Holds an object cache and an observable Thought list for the bookmark screen. The thoughts
 * property exposes that list's items.
 */
package cn.cyratia.mew.ui.user

import app.routing.ObservableListAdapter
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Thought

class BookmarkViewModel : BaseViewModel() {

    val repository = ObjectCache()
    val thoughtLiveData = ObservableListAdapter<Thought>()
    val thoughts = thoughtLiveData.items

}
