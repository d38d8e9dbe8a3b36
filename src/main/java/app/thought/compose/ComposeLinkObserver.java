/*
 * A LiveData observer whose kind0 selects between upload progress and link display. Kind 0 takes a
 * Pair of tile tag and number and writes the number as a percentage into the tv_progress view of
 * the image tile carrying that tag. Any other kind switches to the link container and branches on
 * the view model's current link: a filled link card when a link exists, otherwise an inflated link
 * selector. The link branch always ends by refreshing the send button.
 */
package app.thought.compose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Embed;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.jvm.internal.Intrinsics;

// 0: 上传进度，其他: 链接内容
public final class ComposeLinkObserver implements Observer {

    public final int kind0;
    public final ThoughtComposeActivity activity;

    public ComposeLinkObserver(ThoughtComposeActivity activity, int i) {
        this.kind0 = i;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        TextView textView;
        switch (this.kind0) {
            case 0:
                ThoughtComposeActivity this$0 = this.activity;
                kotlin.Pair progress = (kotlin.Pair) obj;
                ThoughtComposeActivity.Companion companion = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Object tag = progress.getFirst();
                Object num = progress.getSecond();
                // Image tiles are tagged with media ids by ComposeImageObserver, so the Pair's
                // first element must be such an id. An unknown tag finds no tile, and the update
                // is silently skipped.
                View findViewWithTag = this$0.getBinding().imageContainer.findViewWithTag(tag);
                if (findViewWithTag == null) {
                    textView = null;
                } else {
                    textView = (AppCompatTextView) findViewWithTag.findViewById(R.id.tv_progress);
                }
                if (textView != null) {
                    StringBuilder sb = new StringBuilder();
                    // intValue truncates the number; for example, 42.7 shows as "42%".
                    sb.append(((Number) num).intValue());
                    sb.append('%');
                    textView.setText(sb.toString());
                }
                return;
            default:
                ThoughtComposeActivity this$02 = this.activity;
                Embed it = (Embed) obj;
                ThoughtComposeActivity.Companion companion2 = ThoughtComposeActivity.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.showOnlyPanel(this$02.getBinding().linkContainer);
                // The branch is decided by the view model's current link value. Null shows the
                // selector; anything else fills the card.
                Embed embed = this$02.getViewModel().link.getValue();
                if (embed != null) {
                    AppCompatTextView appCompatTextView = (AppCompatTextView) this$02.getLinkView().findViewById(R.id.tv_link_title);
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) this$02.getLinkView().findViewById(R.id.tv_link_content);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) this$02.getLinkView().findViewById(R.id.tv_link);
                    AppCompatImageView appCompatImageView = (AppCompatImageView) this$02.getLinkView().findViewById(R.id.iv_delete);
                    // String.valueOf renders a null title or description as the text "null", while
                    // the url is set as returned.
                    appCompatTextView.setText(String.valueOf(embed.getTitle()));
                    appCompatTextView2.setText(String.valueOf(embed.getDescription()));
                    appCompatTextView3.setText(embed.getUrl());
                    // The delete icon on the card is bound to ComposeFeatureClickListener kind 1.
                    appCompatImageView.setOnClickListener(new ComposeFeatureClickListener(this$02, 1));
                    // The image tiles are removed and both the image container and the attachment
                    // bar are hidden, so the link card is shown on its own.
                    this$02.getBinding().imageContainer.removeAllViews();
                    this$02.getBinding().imageContainer.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(this$02.getBinding().imageContainer, 8);
                    this$02.getBinding().attachmentBar.setVisibility(View.GONE);
                    this$02.getBinding().linkContainer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(this$02.getBinding().linkContainer, 0);
                    this$02.getBinding().linkContainer.addView(this$02.getLinkView(), this$02.getWrapContentParams());
                } else {
                    // The selector is inflated fresh on each emission without a link. Tapping its
                    // body goes to ComposeVideoClickListener kind 1, and its delete icon goes to
                    // ComposeEmbedClickListener kind 1.
                    View inflate = LayoutInflater.from(this$02).inflate(R.layout.v_compose_link_selector, (ViewGroup) null);
                    View roundConstraintLayout = inflate.findViewById(R.id.rcl_link_selector);
                    roundConstraintLayout.setOnClickListener(new ComposeVideoClickListener(this$02, 1));
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(R.id.iv_delete);
                    appCompatImageView2.setOnClickListener(new ComposeEmbedClickListener(this$02, 1));
                    this$02.getBinding().linkContainer.addView(inflate);
                }
                this$02.updateSendButton();
                return;
        }
    }
}
