/*
 * Wraps a ShareDialogFragment so that calling this zero-argument function dismisses it.
 */
package cn.cyratia.mew.ui.share

class DismissShareDialogAction(private val fragment: ShareDialogFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
