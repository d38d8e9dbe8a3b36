package app.thought.compose;

import android.view.View;

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel;
import cn.cyratia.mew.ui.thought.compose.ThoughtDestinationTypeSelectDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

/**
 * Kind 0 selects an image attachment and kind 1 opens the destination type dialog. Any other kind
 * clears the attachment, and ComposeObserver uses kind 2 for the post view's delete icon.
 */
public final class ComposeTopicClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeTopicClickListener(ThoughtComposeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                Analytics.track("select_compose_image", "compose", "compose_type", null, 8);
                activity.getViewModel().attachmentType.setValue(ComposeAttachmentType.IMAGE);
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // Edit mode logs its own event name with a "compose_type" label. Other modes log
                // under "topic_selector".
                if (activity.getMode() == ComposeMode.EDIT) {
                    Analytics.track("compose_edit_topic_selector_click", "compose", "compose_type", null, 8);
                } else {
                    Analytics.track("compose_topic_selector_click", "compose", "topic_selector", null, 8);
                }
                activity.getTypeSelectDialog().show();
                return;
            }
            default: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                ThoughtComposeViewModel.clearAttachment(activity.getViewModel());
                return;
            }
        }
    }
}
