package app.thought.compose;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.thought.compose.CreateEmbedFragment;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

/**
 * Kind 0 selects a video attachment and kind 1 opens CreateEmbedFragment over the compose layout.
 * Any other kind clears the attachment.
 */
public final class ComposeVideoClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeVideoClickListener(ThoughtComposeActivity activity, int kind) {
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
                Analytics.track("select_compose_video", "compose", "compose_type", null, 8);
                activity.getViewModel().attachmentType.setValue(ComposeAttachmentType.VIDEO);
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                activity.getNodeId();
                // The callback holds the activity so the embed that is created can be passed back
                // to it.
                ComposeEmbedCallback callback = new ComposeEmbedCallback(activity);
                // The fragment is added into R.id.cl_compose. The same slide-up appear and
                // disappear pair is passed for both animation pairs.
                supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_up_appear_window, R.anim.slide_up_disappear_window, R.anim.slide_up_appear_window, R.anim.slide_up_disappear_window).add(R.id.cl_compose, new CreateEmbedFragment(callback)).addToBackStack(null).commit();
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
