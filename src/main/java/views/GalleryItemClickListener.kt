package views

import android.view.View
import cn.cyratia.mew.ui.widgets.GalleryView

/** A tap on the gallery's image at index hands the index to the gallery's onClickImageView. */
class GalleryItemClickListener(
    private val gallery: GalleryView,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        gallery.onClickImageView?.invoke(index)
    }
}
