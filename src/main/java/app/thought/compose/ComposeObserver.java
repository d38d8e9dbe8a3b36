package app.thought.compose;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

/**
 * Observer on compose state. Kind 0 refreshes the send button, and kind 1 updates the counter from
 * the new text and then the send button. Any other kind shows the post panel.
 */
public final class ComposeObserver implements Observer {

    // Selects which update this observer performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeObserver(ThoughtComposeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                activity.updateSendButton();
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                // Kind 1 must only observe String values, or this cast throws ClassCastException.
                String text = (String) t;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                activity.updateCounter(text);
                activity.updateSendButton();
                return;
            }
            default: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                activity.showOnlyPanel(activity.getBinding().postContainer);
                // Inflated without a parent, so the container's default layout params apply on
                // addView. The delete icon clears the attachment through kind 2, and each call
                // adds a new view without removing an earlier one.
                View view = LayoutInflater.from(activity).inflate(R.layout.v_compose_post, null);
                ((AppCompatImageView) view.findViewById(R.id.iv_delete)).setOnClickListener(new ComposeTopicClickListener(activity, 2));
                activity.getBinding().postContainer.addView(view);
                activity.updateSendButton();
                return;
            }
        }
    }
}
