/*
 * Shows a dialog asking the user to agree or disagree with the privacy policy and user agreement.
 * The callbacks live only in properties and are lost when the fragment is recreated, so onCreate
 * closes any restored instance. onCreateDialog inflates the layout, wires both buttons and turns
 * the two policy titles into clickable links. onResume reapplies the grow animation and a
 * transparent window background each time the dialog resumes.
 */
package cn.cyratia.mew.ui.auth

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.auth.PoliciesConfirmationClickHandler
import app.auth.PolicyType
import app.util.linkifySections
import cn.cyratia.mew.R

class PoliciesConfirmationDialogFragment(
  var agreeCallback: (() -> Unit)?,
  val origin: Int)
  : DialogFragment() {
  var disagreeCallback: (() -> Unit)? = null

  /** The form the system uses to restore the dialog after a recreation, when the callbacks are gone. */
  constructor() : this(null, 0)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A restored dialog has no callbacks to answer with, so it closes; the screen offers it again.
    if (savedInstanceState != null) dismiss()
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(bundle: Bundle?): Dialog {
    val activity = activity
    if (activity == null) {
      throw IllegalStateException("Activity cannot be null")
    } else {
      val builder = AlertDialog.Builder(context)
      val layoutInflater = layoutInflater
      val inflatedLayout =
        layoutInflater.inflate(R.layout.activity_policies_confirmation_dialog, null)
      inflatedLayout.findViewById<AppCompatTextView>(R.id.btn_disagree)!!.setOnClickListener {
        // Only origin 1 finishes the host activity, and it does so before the disagree callback
        // runs; 0, which the no-argument constructor sets, leaves the host open.
        if (origin == 1) activity.finish()
        disagreeCallback?.invoke()
        dismiss()
      }
      inflatedLayout.findViewById<AppCompatTextView>(R.id.btn_agree)!!.setOnClickListener {
        // If agreeCallback is null, the tap only closes the dialog.
        agreeCallback?.invoke()
        dismiss()
      }
      inflatedLayout.findViewById<AppCompatTextView>(R.id.tv_policy_documents)?.let {
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the titles
        // would show but not respond.
        it.movementMethod = LinkMovementMethod.getInstance()
        // Each bracketed title in the text is paired with its PolicyType, and taps go to a
        // PoliciesConfirmationClickHandler bound to this fragment.
        it.text = linkifySections(
          "《隐私政策》《用户协议》",
          *arrayOf(
            PolicyType.PRIVACY to "隐私政策",
            PolicyType.TERMS to "用户协议"
          ),
          tagClicks = false,
          onClick = PoliciesConfirmationClickHandler(this)
        )
      }
      return builder.setView(inflatedLayout).create()
    }
  }

  override fun onResume() {
    super.onResume()
    dialog?.let {
      val window = it.window
      (window?.attributes)?.let { attr ->
        attr.windowAnimations = R.style.anim_dialog_grow
      }
      window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
  }
}
