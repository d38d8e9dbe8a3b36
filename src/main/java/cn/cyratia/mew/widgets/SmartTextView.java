/*
 * A TextView that hides itself while its text is empty and shows itself otherwise, by listening to
 * its own text changes.
 */
package cn.cyratia.mew.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class SmartTextView extends AppCompatTextView implements TextWatcher {
    public SmartTextView(Context context, AttributeSet attrs) {
        // Passes the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.addTextChangedListener(this);
        // Runs the visibility check once for text set from XML attributes. The null argument is
        // fine because afterTextChanged reads getText() instead.
        this.afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text is not empty, so it keeps the view VISIBLE.
        boolean textEmpty = this.getText().toString().isEmpty();
        int visibilitySet = View.VISIBLE;
        if (textEmpty) {
            visibilitySet = View.GONE;
        }
        if(this.getVisibility() != visibilitySet){
            this.setVisibility(visibilitySet);
            VdsAgent.onSetViewVisibility(this,visibilitySet);
        }
    }
}
