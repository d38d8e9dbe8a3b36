/*
 * Shows a non-cancelable dialog with one legal document, read as Markdown from the app assets and
 * rendered with Markwon, along with agree and disagree buttons and links to the other policy
 * types. onCreateDialog builds the view and wires the buttons and links to the two callbacks, and
 * onResume styles the window afterward. HeadingStylePlugin sets heading sizes and the link color
 * from the dialog root's context and tightens the spacing between blocks.
 */
package cn.cyratia.mew.ui.auth

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.auth.PolicyType
import cn.cyratia.mew.R
import com.hjq.shape.view.ShapeTextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.Node
import app.util.linkifySections

class PoliciesDialogFragment : DialogFragment() {
    /**
     * Fixed at PERMISSIONS, so the asset name, the title and the list of other policies all come
     * from this one value.
     */
    val documentType: PolicyType = PolicyType.PERMISSIONS

    /**
     * The host can replace this; the default just closes the dialog when the user agrees.
     */
    var dismissCallback: (PoliciesDialogFragment) -> Unit = { it.dismiss() }
    /**
     * Runs for both the disagree button and any policy link in the summary, and does nothing
     * unless the host sets it.
     */
    var exitCallback: () -> Unit = {}

    init {
        // Back presses and outside taps do not close the dialog, so only the buttons or links can
        // end it.
        isCancelable = false
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails early when the fragment is detached, before any builder or inflation work.
        activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(context)
        val root = layoutInflater.inflate(R.layout.activity_policies_dialog, null)

        // load the contents
        val context = root.context
        // Reads the whole asset into one string; a missing file throws here and the dialog is not
        // built.
        val content = context.assets.open("legal/${documentType.fileName}").bufferedReader().use { it.readText() }

        // render the markdown into the content view; the core plugin always comes first
        val contentView = root.findViewById<TextView>(R.id.tv_content)
        val markwon = Markwon.builder(context).usePlugin(HeadingStylePlugin(root)).build()
        var spanned: Spanned = markwon.toMarkdown(content)
        // If rendering yields nothing from non-empty source, the raw text is shown instead, so the
        // dialog is never blank.
        if (TextUtils.isEmpty(spanned) && !TextUtils.isEmpty(content)) {
            spanned = SpannableStringBuilder(content)
        }
        markwon.setParsedMarkdown(contentView!!, spanned)

        root.apply {
            findViewById<ShapeTextView>(R.id.btn_disagree)?.setOnClickListener {
                exitCallback.invoke()
            }
            findViewById<ShapeTextView>(R.id.btn_agree)?.setOnClickListener {
                dismissCallback.invoke(this@PoliciesDialogFragment)
            }
            findViewById<AppCompatTextView>(R.id.tv_title)?.text = documentType.title
            findViewById<AppCompatTextView>(R.id.tv_other_policies_summary)?.apply {
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()

                // Collects every policy type except the one shown into a set; with three types,
                // two remain.
                val otherPolicyTypes = PolicyType.values().filterNotTo(mutableSetOf(), documentType::equals)
                val prompt = buildString {
                    append("点击查看《")
                    // For example, titles A and B produce the lead text followed by 《A》、《B》.
                    append(otherPolicyTypes.joinToString("》、《", transform = PolicyType::title))
                    append('》')
                }

                // Pairs each type with its title so the linkifier can locate that title inside the
                // prompt.
                val sections = otherPolicyTypes.zip(otherPolicyTypes.map(PolicyType::title))

                // Every link runs the same exit callback, and the tapped section is ignored.
                text = linkifySections(prompt, *sections.toTypedArray(), tagClicks = false) { _, _ ->
                    exitCallback.invoke()
                }
            }
        }

        return builder.setView(root).create()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Set in onResume because the dialog's window exists by then.
            attributes?.windowAnimations = R.style.anim_dialog_grow
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}

class HeadingStylePlugin(
    private val view: View
) : AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.blockHandler(LinkVisitAction())
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        builder.apply {
            // All six heading levels get the same 1.1 factor, so headings are only slightly larger
            // than body text and equal to each other.
            headingTextSizeMultipliers(floatArrayOf(1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f))
            linkColor(ContextCompat.getColor(view.context, R.color.primary))
        }
    }

    // only a single line break around blocks
    class LinkVisitAction : MarkwonVisitor.BlockHandler {
        override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
            // Skipping the break after the last block avoids a trailing empty line.
            if (node.next != null) {
                visitor.ensureNewLine()
            }
        }

        override fun blockStart(visitor: MarkwonVisitor, node: Node) {
            visitor.ensureNewLine()
        }

    }
}
