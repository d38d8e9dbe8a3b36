/*
 * Click listener with two branches chosen by kind: kind 0 toggles a reaction on a chat message,
 * and kind 1 removes a picked image from the thought composer along with its pending upload. The
 * field named view is read as this.view because the onClick parameter of the same name shadows it.
 * Kinds other than 0 and 1 do nothing.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;

import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Reaction;
import cn.cyratia.mew.databinding.ActivityComposeBinding;
import cn.cyratia.mew.ui.chat.ChatAdapter;
import cn.cyratia.mew.ui.thought.ThoughtReactionView;
import cn.cyratia.mew.ui.thought.compose.ComposeImages;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.entity.LocalMedia;

import app.thought.compose.MediaIdMatcher;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

public final class MessageClickListener implements View.OnClickListener {
    public final Object target;
    public final Object view;
    public final Object media;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChatAdapter this_ = (ChatAdapter) target;
                ThoughtReactionView reactionView = (ThoughtReactionView) this.view;
                MessageItem message = (MessageItem) this.media;
                VdsAgent.lambdaOnClick(view);
                // The callback gets the reaction shown by the clicked view and the message id;
                // checkNotNull throws if the view holds no reaction, but only when a callback is
                // set.
                Function2 onReactionClick = this_.getOnReactionToggle();
                if (onReactionClick != null) {
                    Reaction reaction = reactionView.getReaction();
                    Intrinsics.checkNotNull(reaction);
                    onReactionClick.invoke(reaction, message.getMessage().getId());
                }
            }
            break;
            case 1: {
                ThoughtComposeActivity this_ = (ThoughtComposeActivity) target;
                View imageContainer = (View) this.view;
                Media pic = (Media) this.media;
                VdsAgent.lambdaOnClick(view);
                ((ActivityComposeBinding) this_.getBinding()).imageContainer.removeView(imageContainer);
                // By this point the image's view is already out of the container, whether or not
                // an upload task exists for it.
                ThoughtComposeViewModel model = this_.getViewModel();
                String id = pic.getId();
                // Cancel and forget the upload job registered for this media.
                Iterator iterator = model.getMediaTasks().iterator();
                Object found;
                // Searches linearly for the first (id, job) pair whose first element equals the
                // media id; found ends as null when no pair matches.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!Intrinsics.areEqual(((Pair) found).getFirst(), id));
                Pair uploadJob = (Pair) found;
                // The job is cancelled before the pair is removed, so the coroutine upload stops
                // for an image no longer shown; when no task matched, both steps are skipped.
                if (uploadJob != null) {
                    ((Job) uploadJob.getSecond()).cancel(null);
                    model.getMediaTasks().remove(uploadJob);
                }
                ComposeImages mediaAdapter = this_.getViewModel().images;
                MediaIdMatcher matcher = new MediaIdMatcher(pic);
                mediaAdapter.removeIf(matcher);
                // Once the last image is gone, the view model's attachment is cleared as well.
                if (this_.getViewModel().images.items().isEmpty()) {
                    ThoughtComposeViewModel.clearAttachment(this_.getViewModel());
                }
            }
            break;
            // default: PictureSelector internal callback, not this app's
        }
    }

    public MessageClickListener(Object target, Object view, Object media, int kind) {
        this.target = target;
        this.view = view;
        this.media = media;
        this.kind = kind;
    }

}
