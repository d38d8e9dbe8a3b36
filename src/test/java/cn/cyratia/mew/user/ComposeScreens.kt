package cn.cyratia.mew.user

import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews

/** What a user reads and taps on the Compose screens of the user's own area. */
internal fun Activity.composeRoot(): SemanticsNode =
    window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode

internal fun SemanticsNode.find(text: String): SemanticsNode? =
    if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
        config.getOrNull(SemanticsProperties.EditableText)?.text == text ||
        config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
    ) this else children.firstNotNullOfOrNull { it.find(text) }

internal fun Activity.shows(text: String) = composeRoot().find(text) != null

/** Taps the nearest clickable around the text. */
internal fun Activity.tap(text: String) {
    var node: SemanticsNode? = composeRoot().find(text) ?: error("no \"$text\" on screen")
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types into the text field that shows the text (its label or value). */
internal fun Activity.type(field: String, text: String) {
    var node: SemanticsNode? = composeRoot().find(field) ?: error("no field \"$field\"")
    while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
    node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/** Taps the screen's switch (each settings page here has one). */
internal fun Activity.toggle() {
    fun SemanticsNode.switch(): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.ToggleableState) != null) this else children.firstNotNullOfOrNull { it.switch() }
    composeRoot().switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

internal fun Activity.switchOn(): Boolean {
    fun SemanticsNode.state(): androidx.compose.ui.state.ToggleableState? =
        config.getOrNull(SemanticsProperties.ToggleableState) ?: children.firstNotNullOfOrNull { it.state() }
    return composeRoot().state() == androidx.compose.ui.state.ToggleableState.On
}

/** Taps the n-th radio button of the screen, in the order they are drawn. */
internal fun Activity.tapRadio(n: Int) {
    fun SemanticsNode.radios(): List<SemanticsNode> =
        (if (config.getOrNull(SemanticsProperties.Selected) != null) listOf(this) else emptyList()) + children.flatMap { it.radios() }
    composeRoot().radios()[n].config[SemanticsActions.OnClick].action!!.invoke()
}
