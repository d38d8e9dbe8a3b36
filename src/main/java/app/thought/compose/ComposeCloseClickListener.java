package app.thought.compose;

import android.view.View;

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import app.picture.PictureLauncher;

/**
 * Kind 0 closes the screen and kind 1 publishes through the view model. Any other
 * kind opens the picker for a local video.
 */
public final class ComposeCloseClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeCloseClickListener(ThoughtComposeActivity activity, int kind) {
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
                // The activity ends at once, and no confirmation is shown here.
                activity.finish();
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                ThoughtComposeViewModel model = activity.getViewModel();
                // The publish runs in the model's coroutine scope, not on the click thread's stack;
                // the activity closes when the model reports it published.
                model.launch((scope, continuation) -> ThoughtPublishCoroutineKt.publish(model, continuation));
                return;
            }
            default: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // The picker is limited to PictureMimeType.ofVideo(), and
                // ComposeLocalVideoCallback receives the result.
                PictureLauncher.launchMediaPickerWithDefaults(activity, PictureConfig.SINGLE, PictureMimeType.ofVideo(), 1, new ComposeLocalVideoCallback(activity), null);
                return;
            }
        }
    }
}
