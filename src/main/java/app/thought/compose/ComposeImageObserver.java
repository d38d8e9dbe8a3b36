/*
 * A LiveData observer for the compose screen whose kind0, fixed at construction, selects one of
 * two behaviours. Kind 0 takes a Boolean and shows or dismisses the activity's loading dialog. Any
 * other kind rebuilds the image panel: it switches to the image container and adds one tile per
 * Media in the view model's images list, each with a delete and a tap listener and a Glide-loaded
 * picture. While fewer than four images exist it then appends an add tile, and it finishes by
 * refreshing the send button.
 */
package app.thought.compose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.chat.ActionClickListener;
import app.chat.MessageClickListener;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

import com.blankj.utilcode.util.ClickUtils;

import kotlin.jvm.internal.Intrinsics;

// 0: 加载状态，其他: 图片列表
public final class ComposeImageObserver implements Observer {

    public final int kind0;
    public final ThoughtComposeActivity activity;

    public ComposeImageObserver(ThoughtComposeActivity activity, int i) {
        this.kind0 = i;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kind 0 expects a Boolean and every other kind expects a list of Media, so the LiveData
        // this observer is registered on must emit the type that matches its kind.
        switch (this.kind0) {
            case 0:
                ThoughtComposeActivity this$0 = this.activity;
                Boolean isLoading = (Boolean) obj;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null emission fails here, before the dialog is touched; the loading branch
                // does not refresh the send button.
                Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                if (isLoading.booleanValue()) {
                    this$0.getLoadingDialog().show();
                    return;
                } else {
                    this$0.getLoadingDialog().dismiss();
                    return;
                }
            default:
                ThoughtComposeActivity this$02 = this.activity;
                List<Media> it = (List) obj;
                ThoughtComposeActivity.Companion companion2 = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The image container becomes the only visible attachment panel before any tiles
                // are added to it.
                this$02.showOnlyPanel(this$02.getBinding().imageContainer);
                // Tiles are built from the view model's current images list, which is read again
                // below for the count and the empty check.
                for (Media it2 : this$02.getViewModel().images.getList()) {
                    // Each Media gets its own freshly inflated tile with no parent, so addView
                    // later supplies default layout params.
                    View inflate = LayoutInflater.from(this$02).inflate(R.layout.v_compose_image, (ViewGroup) null);
                    AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_image);
                    // Tagging each tile with its media id lets the upload progress and overlay
                    // observers find the tile later through findViewWithTag on imageContainer.
                    inflate.setTag(it2.getId());
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(R.id.iv_delete);
                    appCompatImageView2.setOnClickListener(new MessageClickListener(this$02, inflate, it2, 1));
                    inflate.setOnClickListener(new ActionClickListener(this$02, it2, 8));
                    // A tile is added to the container only if its layout has an iv_image view;
                    // otherwise it is inflated, given listeners and then dropped.
                    if (appCompatImageView != null) {
                        String url = it2.getUrl();
                        com.bumptech.glide.Glide.with(appCompatImageView).asDrawable().load(url).into(appCompatImageView);
                        this$02.getBinding().imageContainer.addView(inflate);
                        AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.tv_hint);
                        if (appCompatTextView != null) {
                            // Tiles for real images hide the hint text, so only the add tile keeps
                            // it visible.
                            appCompatTextView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(appCompatTextView, 8);
                        }
                    }
                }
                // The add tile appears only while there are fewer than four images. For example,
                // with 3 images the container ends up holding 3 image tiles plus 1 add tile, and
                // with 4 images no add tile is shown.
                if (this$02.getViewModel().images.getList().size() < 4) {
                    View inflate2 = LayoutInflater.from(this$02).inflate(R.layout.v_compose_image, (ViewGroup) null);
                    ClickUtils.applySingleDebouncing(inflate2, new ComposeFeatureClickListener(this$02, 2));
                    AppCompatImageView v = (AppCompatImageView) inflate2.findViewById(R.id.iv_delete);
                    // With no images, the add tile's delete icon is wired to
                    // ComposeVideoClickListener kind 2. Once any image exists, that icon is hidden
                    // instead.
                    if (this$02.getViewModel().images.getList().isEmpty()) {
                        ClickUtils.applySingleDebouncing(v, new ComposeVideoClickListener(this$02, 2));
                    } else {
                        v.setVisibility(View.GONE);
                    }
                    this$02.getBinding().imageContainer.addView(inflate2);
                }
                // The send button is recomputed after every rebuild of the image panel.
                this$02.updateSendButton();
                return;
        }
    }
}
