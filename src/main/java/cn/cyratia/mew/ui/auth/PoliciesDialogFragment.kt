package cn.cyratia.mew.ui.auth

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.h1_2
import androidx.fragment.app.DialogFragment
import app.auth.PolicyType
import ck.c_2
import cn.cyratia.mew.R
import com.hjq.shape.view.ShapeTextView
import java.util.Collections
import pf.b_2
import pf.d_2
import pf.f_2
import pf.i_2
import pf.j_2
import qf.r_2
import streams.readString
import util.linkifySections
import yj.h_2

class PoliciesDialogFragment : DialogFragment() {
    val documentType: PolicyType = PolicyType.PERMISSIONS

    /**
     * The default agree action dismisses the dialog. A replacement callback must dismiss it
     * itself.
     */
    var dismissCallback: (PoliciesDialogFragment) -> Unit = { it.dismiss() }
    var exitCallback: () -> Unit = {}

    init {
        // Back presses and outside taps never close the dialog, so the user must press agree or
        // disagree.
        isCancelable = false
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(context)
        val root = layoutInflater.inflate(R.layout.activity_policies_dialog, null)

        // load the contents
        val context = root.context
        val content = context.assets.open("legal/${documentType.fileName}").readString()

        // collect the plugins, the core plugin always first
        val plugins = ArrayList<f_2>(3)
        val bufferType = TextView.BufferType.SPANNABLE
        plugins.add(qf.p_2())
        plugins.add(HeadingStylePlugin(root))
        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }
        val orderedPlugins = ArrayList<f_2>(plugins.size)
        val visiting = HashSet<f_2>(3)
        for (plugin in plugins) {
            if (!orderedPlugins.contains(plugin)) {
                // A plugin seen again while its own d() is still running means a dependency loop,
                // so the build fails instead of recursing.
                if (visiting.contains(plugin)) {
                    throw IllegalStateException("Cyclic dependency chain found: $visiting")
                }
                visiting.add(plugin)
                plugin.d()
                visiting.remove(plugin)
                if (!orderedPlugins.contains(plugin)) {
                    // Any plugin of the qf.p_2 kind is moved to the front, so its hooks always run
                    // before those of the others.
                    if (qf.p_2::class.java.isAssignableFrom(plugin.javaClass)) {
                        orderedPlugins.add(0, plugin)
                        continue
                    }
                    orderedPlugins.add(plugin)
                }
            }
        }

        val blockParserFactories = ArrayList<Any?>()
        val delimiterProcessors = ArrayList<ek.a_2>()
        val postProcessors = ArrayList<ck.d_2>()
        val enabledBlockTypes = h_2.p

        // theme defaults in pixels
        val density = context.resources.displayMetrics.density
        val themeBuilder = r_2.a_2()
        // Adding 0.5 before truncating rounds dp to the nearest pixel. At density 1.5, 24dp gives
        // 36px and 1dp gives 2px.
        themeBuilder.e = (8 * density + 0.5f).toInt()
        themeBuilder.b = (24 * density + 0.5f).toInt()
        val inset = (4 * density + 0.5f).toInt()
        themeBuilder.c = inset
        val lineWidth = (1 * density + 0.5f).toInt()
        themeBuilder.d = lineWidth
        themeBuilder.f = lineWidth
        themeBuilder.h = inset

        val configurationBuilder = pf.e_2.a_2()
        val visitorBuilder = j_2.a_2()
        val spansBuilder = pf.h_2.a_2()
        for (plugin in orderedPlugins) {
            plugin.f()
            plugin.j(themeBuilder)
            plugin.e()
            plugin.g(visitorBuilder)
            plugin.k(spansBuilder)
        }
        val theme = r_2(themeBuilder)
        // The span map is frozen only after every plugin has added to spansBuilder.
        val spansFactory = pf.h_2(Collections.unmodifiableMap(spansBuilder.a))
        configurationBuilder.a = theme
        configurationBuilder.g = spansFactory
        // These defaults fill only the slots that no plugin's e() hook filled.
        if (configurationBuilder.b == null) {
            configurationBuilder.b = j4.a_2()
        }
        if (configurationBuilder.c == null) {
            configurationBuilder.c = o.k_2()
        }
        if (configurationBuilder.d == null) {
            configurationBuilder.d = d_2()
        }
        if (configurationBuilder.e == null) {
            configurationBuilder.e = uf.a_2.a_3()
        }
        if (configurationBuilder.f == null) {
            configurationBuilder.f = g0.u_2()
        }
        val configuration = pf.e_2(configurationBuilder)

        val parserFactories = ArrayList<Any?>()
        parserFactories.addAll(blockParserFactories)
        for (type in enabledBlockTypes) {
            parserFactories.add(h_2.q[type])
        }
        val inlineParserFactory = c_2()
        val inlineParserContext = h1_2(delimiterProcessors, Collections.emptyMap())
        yj.m_2(inlineParserContext)
        val enabledPlugins = Collections.unmodifiableList(orderedPlugins)
        val contentView = root.findViewById<TextView>(R.id.tv_content)

        // Each plugin receives the previous plugin's output in order. A null result from any of
        // them fails below.
        var markdown: String? = content
        for (plugin in enabledPlugins) {
            markdown = plugin.b(markdown)
        }
        val input = markdown ?: throw NullPointerException("input must not be null")

        // parse the input line by line
        @Suppress("UNCHECKED_CAST")
        val documentParser = h_2(parserFactories as List<Nothing>, inlineParserFactory, delimiterProcessors)
        // A line ends at '\n', '\r' or "\r\n", and the pair counts as one break. For example,
        // "a\r\nb\n" feeds "a" and then "b". A trailing break adds no empty last line, and empty
        // input feeds nothing.
        var lineStart = 0
        while (true) {
            val length = input.length
            var lineBreak = lineStart
            while (true) {
                if (lineBreak >= length) {
                    lineBreak = -1
                    break
                }
                val ch = input[lineBreak]
                if (ch == '\n' || ch == '\r') {
                    break
                }
                lineBreak++
            }
            if (lineBreak == -1) {
                if (input.length > 0 && (lineStart == 0 || lineStart < input.length)) {
                    documentParser.i(input.substring(lineStart))
                }
                break
            }
            documentParser.i(input.substring(lineStart, lineBreak))
            lineStart = lineBreak + 1
            // The bounds check comes first, so input that ends in a lone '\r' cannot read past its
            // end.
            if (lineStart < input.length && input[lineBreak] == '\r' && input[lineStart] == '\n') {
                lineStart = lineBreak + 2
            }
        }
        documentParser.f(documentParser.n)
        val parsingContext = h1_2(documentParser.k, documentParser.m)
        val inlineParser = yj.m_2(parsingContext)
        for (blockParser in documentParser.o) {
            blockParser.b(inlineParser)
        }
        var document: bk.r_2 = documentParser.l.a
        for (postProcessor in postProcessors) {
            document = postProcessor.a()
        }

        // render the document into spans
        for (plugin in enabledPlugins) {
            plugin.c()
        }
        val renderProps = androidx.lifecycle.v_2(1)
        // HeadingStylePlugin sets visitorBuilder.b to LinkVisitAction, so this default is used
        // only when no plugin sets a handler.
        val blockHandler = visitorBuilder.b ?: b_2()
        val visitor = j_2(configuration, renderProps, pf.m_2(), Collections.unmodifiableMap(visitorBuilder.a), blockHandler)
        document.a(visitor)
        for (plugin in enabledPlugins) {
            plugin.a()
        }
        val spannableBuilder = visitor.c
        var spanned: SpannableStringBuilder = pf.m_2.b_2(spannableBuilder.a)
        for (span in spannableBuilder.b) {
            spanned.setSpan(span.a, span.b, span.c, span.d)
        }
        // If rendering produced no text from non-empty markdown, the raw markdown is shown instead
        // of a blank dialog.
        if (TextUtils.isEmpty(spanned) && !TextUtils.isEmpty(content)) {
            spanned = SpannableStringBuilder(content)
        }
        for (plugin in enabledPlugins) {
            // Plugins see the spans before they are set on the view, and see the view again after
            // setText.
            plugin.i(contentView, spanned)
        }
        contentView.setText(spanned, bufferType)
        for (plugin in enabledPlugins) {
            plugin.h(contentView)
        }

        root.apply {
            findViewById<ShapeTextView>(R.id.btn_disagree)?.setOnClickListener {
                exitCallback.invoke()
            }
            findViewById<ShapeTextView>(R.id.btn_agree)?.setOnClickListener {
                dismissCallback.invoke(this@PoliciesDialogFragment)
            }
            findViewById<AppCompatTextView>(R.id.tv_title)?.text = documentType.title
            findViewById<AppCompatTextView>(R.id.tv_other_policies_summary)?.apply {
                // A transparent highlight stops a tapped link from flashing a coloured box.
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()

                // mutableSetOf keeps insertion order, so the other policies appear in enum
                // declaration order and the current one is left out.
                val otherPolicyTypes = PolicyType.values().filterNotTo(mutableSetOf(), documentType::equals)
                val prompt = buildString {
                    append("点击查看《")
                    append(otherPolicyTypes.joinToString("》、《", transform = PolicyType::title))
                    append('》')
                }

                val sections = otherPolicyTypes.zip(otherPolicyTypes.map(PolicyType::title))

                // Tapping any linked title runs exitCallback, the same as pressing disagree.
                text = prompt.linkifySections(*sections.toTypedArray(), underline = false) {
                    exitCallback.invoke()
                }
            }
        }

        return builder.setView(root).create()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // The dialog window exists only after onCreateDialog has run, so the animation and
            // transparent background are applied here.
            attributes?.windowAnimations = R.style.anim_dialog_grow
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}

class HeadingStylePlugin(
    private val view: View
) : pf.a_2() {
    override fun g(builder: i_2.b_2) {
        (builder as j_2.a_2).b = LinkVisitAction()
    }

    override fun j(builder: r_2.a_2) {
        builder.apply {
            g = floatArrayOf(1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f)
            a = m3.a_2.b(view.context, R.color.primary)
        }
    }

    // only a single line break around blocks
    class LinkVisitAction : i_2.a_2 {
        override fun b(visitor: i_2, node: bk.r_2) {
            if (node.e != null) {
                (visitor as j_2).c()
            }
        }

        override fun a(visitor: i_2, node: bk.r_2) {
            (visitor as j_2).c()
        }

    }
}
