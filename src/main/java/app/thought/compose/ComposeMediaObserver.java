/*
 * A LiveData observer with three behaviours chosen by kind0. Kind 0 takes a Pair of tile tag and
 * Boolean and fades an image tile's overlay in or out. Kind 1 reacts to the chosen
 * ComposeAttachmentType: it detaches this activity's observers from the images, attachment, video
 * and link LiveData, then attaches the one observer that matches the type. Any other kind builds
 * the video panel with a Glide preview frame and the hint shown only when no video is set. The
 * attachment switch in kind 1 must run before any panel observer can react.
 */
package app.thought.compose;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.util.VisibilityKt;

import kotlin.jvm.internal.Intrinsics;


// 0: 图片遮罩，1: 附件类型切换，其他: 视频
public final class ComposeMediaObserver implements Observer {

    public final int kind0;
    public final ThoughtComposeActivity activity;

    public ComposeMediaObserver(ThoughtComposeActivity activity, int i) {
        this.kind0 = i;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelativeLayout overlay = null;
        switch (this.kind0) {
            case 0:
                ThoughtComposeActivity this$0 = this.activity;
                kotlin.Pair it = (kotlin.Pair) obj;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Object tag = it.getFirst();
                Boolean value = (Boolean) it.getSecond();
                // Tiles are found by the media-id tag that ComposeImageObserver sets. When no tile
                // matches, overlay stays null and only the unused animations are created.
                View findViewWithTag = this$0.getBinding().imageContainer.findViewWithTag(tag);
                if (findViewWithTag != null) {
                    overlay = (RelativeLayout) findViewWithTag.findViewById(R.id.rl_overlay);
                }
                // Both animations are built on every call, each lasting 500 ms, but only one is
                // attached.
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(500L);
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(500L);
                if (overlay != null) {
                    // True fades the overlay in and false fades it out; visibility then follows
                    // the same Boolean, as a null Boolean would fail here.
                    overlay.setAnimation(!value.booleanValue() ? fadeOut : fadeIn);
                }
                if (overlay != null) {
                    VisibilityKt.setVisibleOrGone(overlay, value);
                }
                return;
            case 1:
                ThoughtComposeActivity this$02 = this.activity;
                ComposeAttachmentType type = (ComposeAttachmentType) obj;
                ThoughtComposeActivity.Companion companion2 = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Every observer this activity owns on the four attachment LiveData is removed
                // before a new one is attached, so afterwards only the panel for the chosen type
                // reacts.
                this$02.getViewModel().images.liveData.removeObservers(this$02);
                this$02.getViewModel().attachment.removeObservers(this$02);
                this$02.getViewModel().video.removeObservers(this$02);
                this$02.getViewModel().link.removeObservers(this$02);
                // Null maps to -1 and each enum constant maps to its ordinal plus one. So the
                // first constant goes to case 1 (images) and the fourth to case 4 (link), while
                // null and any later constant fall to default.
                switch (type == null ? -1 : type.ordinal() + 1) {
                    case 1:
                        this$02.animateMenuGroups(false);
                        // Kind 1 selects the image-list behaviour of ComposeImageObserver rather
                        // than its loading-dialog behaviour.
                        this$02.getViewModel().images.liveData.observe(this$02, new ComposeImageObserver(this$02, 1));
                        return;
                    case 2:
                        this$02.animateMenuGroups(false);
                        this$02.getViewModel().attachment.observe(this$02, new ComposeObserver(this$02, 2));
                        return;
                    case 3:
                        this$02.animateMenuGroups(false);
                        // Kind 2 reaches this class's own default branch, which builds the video
                        // panel.
                        this$02.getViewModel().video.observe(this$02, new ComposeMediaObserver(this$02, 2));
                        return;
                    case 4:
                        this$02.animateMenuGroups(false);
                        this$02.getViewModel().link.observe(this$02, new ComposeLinkObserver(this$02, 1));
                        return;
                    default:
                        // Without a matching type no panel is shown, the menu groups animate with
                        // true instead of false, and the send button is refreshed.
                        this$02.showOnlyPanel(null);
                        this$02.animateMenuGroups(true);
                        this$02.updateSendButton();
                        return;
                }
            default:
                ThoughtComposeActivity this$03 = this.activity;
                Media media = (Media) obj;
                ThoughtComposeActivity.Companion companion3 = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // The video container becomes the only visible attachment panel before the shared
                // video view is filled and added to it.
                this$03.showOnlyPanel(this$03.getBinding().videoContainer);
                View deleteView = (AppCompatImageView) this$03.getVideoView().findViewById(R.id.iv_delete);
                View hintView = (AppCompatTextView) this$03.getVideoView().findViewById(R.id.tv_hint);
                View previewView = this$03.getVideoView().findViewById(R.id.iv_video_preview);
                AppCompatImageView video_preview = (AppCompatImageView) previewView;
                // Delete goes to ComposeEmbedClickListener kind 2, and tapping the preview goes to
                // ComposeCloseClickListener kind 2.
                deleteView.setOnClickListener(new ComposeEmbedClickListener(this$03, 2));
                video_preview.setOnClickListener(new ComposeCloseClickListener(this$03, 2));
                // 0 is View.VISIBLE and 8 is View.GONE, so the hint shows only while the view
                // model holds no video.
                int visibility = this$03.getViewModel().video.getValue() == null ? 0 : 8;
                hintView.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(hintView, visibility);
                // frameOf(0L) makes Glide decode the frame at time zero, so the preview shows the
                // video's first frame.
                com.bumptech.glide.RequestManager request = com.bumptech.glide.Glide.with(this$03).applyDefaultRequestOptions(com.bumptech.glide.request.RequestOptions.frameOf(0L));
                Media previewMedia = this$03.getViewModel().video.getValue();
                request.load(previewMedia != null ? previewMedia.getUrl() : null).into(video_preview);
                this$03.getBinding().videoContainer.addView(this$03.getVideoView());
                this$03.updateSendButton();
                return;
        }
    }
}
