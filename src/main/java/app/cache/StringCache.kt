/*
 * An ObservableListAdapter of strings, adding no behaviour of its own.
 */
package app.cache

import app.routing.ObservableListAdapter

class StringCache : ObservableListAdapter<String>()
