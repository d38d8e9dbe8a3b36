package app.thought.compose;

import android.view.View;

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

/**
 * Compose-screen click handler. Kind 0 selects an embed attachment and kind 1 clears the
 * attachment. Any other kind clears the selected media, or clears the whole attachment if no media
 * is selected.
 */
public final class ComposeEmbedClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeEmbedClickListener(ThoughtComposeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every branch reports the click to VdsAgent before acting.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                Analytics.track("select_compose_link", "compose", "compose_type", null, 8);
                activity.getViewModel().attachmentType.setValue(ComposeAttachmentType.EMBED);
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                ThoughtComposeViewModel.clearAttachment(activity.getViewModel());
                return;
            }
            default: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // With no media selected there is nothing narrower to reset, so the whole
                // attachment is cleared instead.
                if (activity.getViewModel().selectedMedia.getValue() == null) {
                    ThoughtComposeViewModel.clearAttachment(activity.getViewModel());
                    return;
                } else {
                    activity.getViewModel().selectedMedia.setValue(null);
                    return;
                }
            }
        }
    }
}
