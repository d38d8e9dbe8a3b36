/*
 * Click listener with two branches. Kind 0 reports a node referenced from a chat item together
 * with its holder's position, and any other kind starts a video preview for a LocalMedia. The
 * three object fields mean different things per branch: in the preview branch, referent holds the
 * video path and holder is the ViewGroup whose context starts the activity.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;

import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.ui.chat.ChatAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.JumpUtils;
import com.luck.picture.lib.entity.LocalMedia;

import kotlin.jvm.functions.Function2;

public final class ReferentClickListener implements View.OnClickListener {
    public final Object target;
    public final Object referent;
    public final Object holder;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChatAdapter this_ = (ChatAdapter) target;
                Node referent = (Node) this.referent;
                BaseViewHolder holder = (BaseViewHolder) this.holder;
                VdsAgent.lambdaOnClick(view);
                Function2 onReferentItemClick = this_.getOnNodeAction();
                if (onReferentItemClick != null) {
                    // The position is read when clicked, so it reflects moves since binding;
                    // RecyclerView gives NO_POSITION (-1) if the holder is no longer tied to the
                    // adapter.
                    onReferentItemClick.invoke(referent, holder.getAbsoluteAdapterPosition());
                }
            }
            break;
            default: {
                // Unlike kind 0, this branch does not call VdsAgent.lambdaOnClick.
                LocalMedia media = (LocalMedia) target;
                String uri = (String) referent;
                ViewGroup layoutPara = (ViewGroup) holder;
                // The library's own preview click: a custom player when one is set, else its
                // video play page.
                if (PictureSelectionConfig.customVideoPlayCallback != null) {
                    PictureSelectionConfig.customVideoPlayCallback.startPlayVideo(media);
                } else {
                    android.os.Bundle bundle = new android.os.Bundle();
                    // The bundle flags a video preview and carries the path taken from referent.
                    bundle.putBoolean(PictureConfig.EXTRA_PREVIEW_VIDEO, true);
                    bundle.putString(PictureConfig.EXTRA_VIDEO_PATH, uri);
                    JumpUtils.startPictureVideoPlayActivity(layoutPara.getContext(), bundle, PictureConfig.PREVIEW_VIDEO_CODE);
                }
            }
            break;
        }
    }

    public ReferentClickListener(Object target, Object referent, Object holder, int kind) {
        this.target = target;
        this.referent = referent;
        this.holder = holder;
        this.kind = kind;
    }

}
