/*
 * Keeps a card and its label in step with a compound button. Checked enables the card, raises it
 * to elevation 5 and applies its active colors. Unchecked disables it, drops the elevation to 0
 * and switches the card and label to grey colors.
 */
package app.ui.home;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class CardCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CardView card;
    public final TextView label;

    /**
     * The card and label are held for the life of the listener, and each check change restyles
     * both.
     */
    public CardCheckChangeListener(CardView card, TextView label) {
        this.card = card;
        this.label = label;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CardView card = this.card;
        TextView label = this.label;
        // The change is reported to VdsAgent before the card is restyled.
        VdsAgent.lambdaOnCheckedChangedCompoundButton(compoundButton, isChecked);
        if (isChecked) {
            card.setEnabled(true);
            card.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
            card.setCardElevation(5.0F);
            label.setTextColor(Color.parseColor("#345ABC"));
        } else {
            card.setEnabled(false);
            card.setCardBackgroundColor(Color.parseColor("#EEEEEE"));
            card.setCardElevation(0.0F);
            label.setTextColor(Color.parseColor("#999999"));
        }
    }
}
