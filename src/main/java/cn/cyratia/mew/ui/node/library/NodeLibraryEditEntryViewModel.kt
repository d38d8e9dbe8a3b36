/*
 * Holds the edit form's state as LiveData. The activity writes title and description, and
 * updateSubmitState combines them with isSubmitting into canSubmit, exposed read-only as
 * canSubmitData. The node zone repository is looked up lazily from nodeId.
 */
package cn.cyratia.mew.ui.node.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.library.NodeLibraryEditEntryParameters
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Library

class NodeLibraryEditEntryViewModel(parameters: NodeLibraryEditEntryParameters) :
    BaseViewModel() {
  val nodeId: String
  val parentId: String
  val entry: Library?
  val repository = lazy { CoreAccess.core.getNodeZone(nodeId) }
  val title: MutableLiveData<String> = MutableLiveData("")
  val description: MutableLiveData<String> = MutableLiveData("")
  val iconUrl: MutableLiveData<String?> = MutableLiveData(null)
  val isSubmitting: MutableLiveData<Boolean> = MutableLiveData(false)
  val coverUrl: MutableLiveData<String?> = MutableLiveData(null)
  val localCoverPath: MutableLiveData<String?> = MutableLiveData(null)
  val canSubmit: MutableLiveData<Boolean> = MutableLiveData(false)
  val titleData: LiveData<String> = title

  val descriptionData: LiveData<String> = description

  val iconData: LiveData<String?> = iconUrl

  val canSubmitData: LiveData<Boolean> = canSubmit

  /**
   * Requires title, description and isSubmitting to be non-null, or the !! reads throw. The title
   * must be non-blank and under 25 characters. A 24-character title with a 130-character
   * description yields false, because the description exceeds 120.
   */
  fun updateSubmitState() {
    val t = title.value!!
    val d = description.value!!
    val s = isSubmitting.value!!

    canSubmit.value = !t.isBlank() && t.length < 25 &&
        d.length in 0..120 && !s
  }

  init {
    nodeId = parameters.nodeId
    parentId = parameters.parentId
    entry = parameters.entry
  }
}
