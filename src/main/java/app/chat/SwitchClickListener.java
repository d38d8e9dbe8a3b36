/*
 * Click listener with two working branches. Kind 0 passes a replied message's message to
 * ChatAdapter.notifyRootMessage, and kind 1 hands a ThoughtItem to the onCommentClick callback
 * when one is set. Every other kind value returns without doing anything, not even calling
 * VdsAgent.
 */
package app.chat;

import android.view.View;

import cn.cyratia.mew.ui.chat.ChatAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.thought.ThoughtCallbacks;
import app.thought.ThoughtItem;

import kotlin.jvm.functions.Function1;

public final class SwitchClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChatAdapter this_ = (ChatAdapter) target;
                MessageItem.RepliedMessage item = (MessageItem.RepliedMessage) payload;
                VdsAgent.lambdaOnClick(view);
                this_.notifyRootMessage(item.getMessage());
            }
            break;
            case 1: {
                ThoughtCallbacks listeners = (ThoughtCallbacks) target;
                ThoughtItem item = (ThoughtItem) payload;
                VdsAgent.lambdaOnClick(view);
                // The callback used is the onCommentClick field, whatever the local is called;
                // reroute by changing the field read here.
                Function1 onItemHeaderClick = listeners.onCommentClick;
                if (onItemHeaderClick != null) {
                    onItemHeaderClick.invoke(item);
                }
            }
            break;
            default:
                // case 2: PictureSelector PictureExternalPreviewActivity internal lambda merged here by R8; the library runs its own
                break;
        }
    }

    public SwitchClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

}
