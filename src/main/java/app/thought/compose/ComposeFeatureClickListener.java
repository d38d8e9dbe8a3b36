package app.thought.compose;

import android.view.View;

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.picture.PictureLauncher;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Kind 0 shows a "feature unavailable" message and kind 1 clears the selected embed. Any other
 * kind opens the media picker.
 */
public final class ComposeFeatureClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int kind;

    public final ThoughtComposeActivity activity;

    public ComposeFeatureClickListener(ThoughtComposeActivity activity, int kind) {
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
                // The title is given in two languages, and the message in one.
                activity.getMessageDialog().setTitleAndMessage("该功能暂时不可用", "Unfinished Feature");
                activity.getMessageDialog().setMessage("该功能尚未开发完成，请等待开发完成后再尝试吧");
                activity.getMessageDialog().show();
                return;
            }
            case 1: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                activity.getViewModel().selectedEmbed.setValue(null);
                return;
            }
            default: {
                ThoughtComposeActivity activity = this.activity;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // The count passed is 4 minus the images already chosen. One chosen image gives 3,
                // and four give 0.
                PictureLauncher.launchMediaPickerWithDefaults(activity, PictureConfig.MULTIPLE, PictureMimeType.ofImage(), 4 - activity.getViewModel().images.requireValue().size(), new ComposePathListCallback(activity), null);
                return;
            }
        }
    }
}
