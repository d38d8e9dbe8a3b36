/*
 * Builds a composable text field by handing every parameter, in order, to r1_2.a. It adds a
 * focused flag that a callback on the modifier updates, and the flag chooses which of two h1_2.a.b
 * results is passed last. The label is routed through w1_2.a with Defaults.textStyle.
 */
package app.profile

import androidx.appcompat.widget.k_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import h2.x_2
import l1.a0_2
import l1.n_2
import app.textfield.y
import app.textfield.z_2
import n2.t_2
import r0.h1_2
import r0.r1_2
import r0.w1_2

/**
 * Default value of TextField's textStyle.
 */
public val PrimaryStyle: x_2 = x_2(
    color = k_2.d(0xFF333333),
    fontSize = h2.i_2.l(14),
    fontWeight = m2.i_2.d_4,
    textAlign = s2.e_2(1)
)

/**
 * Shares fontSize with PrimaryStyle; its color, fontWeight and textAlign arguments differ.
 */
public val TertiaryStyle: x_2 = x_2(
    color = k_2.d(0xFF999999),
    fontSize = h2.i_2.l(14),
    fontWeight = m2.i_2.f,
    textAlign = s2.e_2(3)
)

@Composable
public fun TextField(
    value: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: x_2 = PrimaryStyle,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: t_2 = n2.s_2.b,
    keyboardOptions: z_2 = z_2.f,
    keyboardActions: y = y.h,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: a0_2 = m0.d_2.a(8),
) {
    // The flag starts false and changes only through setFocused in the modifier callback passed to
    // r1_2.a.
    val (focused, setFocused) = a4.a_2.s(false)
    // The two branches differ only in their second argument, k_2.b(0x1A697DA8) when focused and
    // k_2.d(0xFFF5F5F5) otherwise; the other nine arguments are the same.
    val focusedColor = if(focused) {
        h1_2.a.b(
            b2.e_2.h(cn.cyratia.mew.R.color.text_body),
            k_2.b(0x1A697DA8),
            n_2.h,
            n_2.h,
            n_2.h,
            n_2.f,
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
        )
    } else {
        h1_2.a.b(
            b2.e_2.h(cn.cyratia.mew.R.color.text_body),
            k_2.d(0xFFF5F5F5),
            n_2.h,
            n_2.h,
            n_2.h,
            n_2.f,
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
            k_2.d(0xFF697DA8),
        )
    }
    // Arguments are positional, so their order must match r1_2.a's parameters. The caller's
    // modifier is extended through j1.b_2.a with a callback that stores it.a() in the focused
    // flag.
    r1_2.a(
        value,
        onValueChanged,
        j1.b_2.a(modifier) { setFocused(it.a()) },
        enabled,
        readOnly,
        textStyle,
        // The label slot is always filled; the given label is drawn in Defaults.textStyle
        {
            if (label != null) {
                w1_2.a(Defaults.textStyle) { label() }
            }
        },
        placeholder,
        leadingIcon,
        trailingIcon,
        isError,
        visualTransformation,
        keyboardOptions,
        keyboardActions,
        singleLine,
        maxLines,
        interactionSource,
        shape,
        focusedColor
    )
}
