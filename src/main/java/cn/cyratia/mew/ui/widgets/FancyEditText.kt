/*
 * Labelled text input: a FrameLayout that inflates an edit text, a label and a focus line. Both
 * constructors collect hint, label, max length, input type and digits into a Bundle and hand it to
 * applyArguments. That method configures the edit text and installs the click and focus listeners,
 * handing the focus listener this view and a blur animation. animateFocusChange animates the line
 * and label for a given focus state and then notifies onEditTextFocusChanged.
 */
package cn.cyratia.mew.ui.widgets

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import listeners.FancyEditTextClickListener
import app.profile.FancyEditTextFocusListener
import app.util.setGone
import app.util.setVisible

class FancyEditText : FrameLayout {
  companion object {
    /**
     * z defaults to the current focus. With focus, the label is hidden and its color animated.
     * Without focus, the label shows only when the field is empty, and the line and color animate
     * back.
     */
    fun animateFocusChange(
      text: FancyEditText,
      z: Boolean = text.hasFocus(),
      animation: Animation = AnimationUtils.loadAnimation(text.context, R.anim.fancy_blur)
    ) {
      val fancyFoucs = AnimationUtils.loadAnimation(text.context, R.anim.fancy_focus)
      if (z) {
        text.focusLine?.startAnimation(fancyFoucs)
        text.labelView.setGone()
        val objectAnimator = ObjectAnimator.ofObject(text.labelView,
          "textColor", ArgbEvaluator(),
          Color.parseColor("#b2687684"), Color.parseColor("#345bac"))
        objectAnimator.duration = 200L
        objectAnimator.start()
      } else {
        val editTextText = text.editText.getText()
        if (editTextText.isNullOrEmpty()) {
          text.labelView.setVisible()
        } else {
          text.labelView.setGone()
        }
        // This changes the passed Animation object itself, so any caller that reuses the instance
        // gets 200 ms from then on.
        animation.duration = 200L
        text.focusLine?.startAnimation(animation)

        val objectAnimator = ObjectAnimator.ofObject(text.labelView,
          "textColor", ArgbEvaluator(),
          Color.parseColor("#345bac"), Color.parseColor("#b2687684"))
        objectAnimator.duration = 200L
        objectAnimator.start()
      }
      // Runs after both animations have started, with the edit text and the focus state that was
      // animated.
      text.onEditTextFocusChanged?.invoke(text.editText, z)
    }
  }

  var editText: AppCompatEditText
  var labelView: AppCompatTextView
  private var focusLine: View? = null
  var onEditTextFocusChanged : ((EditText, Boolean) -> Unit)? = null
  var beforeEditTextFocusChanged : ((EditText, Boolean) -> Unit)? = null

  /**
   * Empty strings and a zero max mean not set. Those keys are left out of the Bundle, and
   * applyArguments reads them as null or 0.
   */
  constructor(
    context: Context,
    hint: String = "",
    label: String = "",
    max: Int = 0,
    inputType: String = "",
    digits: String = ""
  ) : super(context) {
    // The views are looked up before applyArguments because it writes to them.
    val inflated = LayoutInflater.from(context).inflate(R.layout.v_fancy_edit_text, this, true)
    editText = inflated.findViewById<AppCompatEditText>(R.id.et_input)!!
    labelView = inflated.findViewById<AppCompatTextView>(R.id.tv_label)!!
    focusLine = inflated.findViewById<View>(R.id.view_focus_line)

    val bundle = Bundle()
    if (hint != "") {
      bundle.putString("hint", hint)
    }
    if (label != "") {
      bundle.putString("label", label)
    }
    if (max != 0) {
      bundle.putInt("maxLength", max)
    }
    if (inputType != "") {
      bundle.putString("inputType", inputType)
    }
    if (digits != "") {
      bundle.putString("digits", digits)
    }
    applyArguments(context, bundle)
  }

  /**
   * Styleable indices read here: 0 label, 1 hint, 2 max length, 3 digits, 4 input type. Missing
   * attributes give null or 0, which applyArguments treats as unset.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FancyEditText)
    val hint = typedArray.getString(1)
    val label = typedArray.getString(0)
    val max = typedArray.getInt(2, 0)
    val inputType = typedArray.getString(4)
    val digits = typedArray.getString(3)
    typedArray.recycle()

    val bundle = Bundle()
    bundle.putString("hint", hint)
    bundle.putString("label", label)
    bundle.putInt("maxLength", max)
    bundle.putString("inputType", inputType)
    bundle.putString("digits", digits)

    val inflated = LayoutInflater.from(context).inflate(R.layout.v_fancy_edit_text, this, true)
    editText = inflated.findViewById<AppCompatEditText>(R.id.et_input)!!
    labelView = inflated.findViewById<AppCompatTextView>(R.id.tv_label)!!
    focusLine = inflated.findViewById<View>(R.id.view_focus_line)
    applyArguments(context, bundle)
  }

  fun applyArguments(context: Context, bundle: Bundle) {
    val hint = bundle.getString("hint")
    val label = bundle.getString("label")
    val maxLength = bundle.getInt("maxLength")
    val inputType = bundle.getString("inputType")
    val digits = bundle.getString("digits")

    editText.setHint(hint)
    // Integer.decode accepts decimal, 0x hex or leading-0 octal, e.g. "0x81" gives 129. A
    // non-numeric string throws NumberFormatException.
    if (!inputType.isNullOrEmpty()) {
      editText.setInputType(Integer.decode(inputType))
    }
    val mutableList = ArrayList<InputFilter>()
    if (maxLength != 0) {
      mutableList.add(InputFilter.LengthFilter(maxLength))
    }
    // Assigning replaces any filters set earlier, including those from the layout. With max 0 the
    // array is empty, so length is unlimited.
    editText.filters = mutableList.toTypedArray()
    if (!digits.isNullOrEmpty()) {
      // DigitsKeyListener lets only the characters in digits be typed.
      editText.setKeyListener(DigitsKeyListener.getInstance(digits))
    }
    labelView.text = label
    // With zero duration, the blur animation takes effect on the focus line at once. This same
    // instance is then handed to the focus listener.
    val loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fancy_blur)
    loadAnimation.setDuration(0L)
    focusLine?.startAnimation(loadAnimation)
    // rootView is the topmost ancestor. When this runs from a constructor the view has no parent
    // yet, so the listener lands on this view.
    rootView.setOnClickListener(FancyEditTextClickListener(this, context, 4))
    editText.onFocusChangeListener = FancyEditTextFocusListener(this, loadAnimation)
  }
}
