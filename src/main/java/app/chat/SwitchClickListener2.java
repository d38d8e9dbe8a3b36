package app.chat;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.State;

import cn.cyratia.mew.core.models.Embed;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Topic;
import cn.cyratia.mew.core.models.UserTrait;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.chat.ChatAdapter;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.NotificationAdapter;
import cn.cyratia.mew.ui.node.member.ProfileDialog;
import cn.cyratia.mew.ui.thought.GeneralThoughtItemViewHolder;
import cn.cyratia.mew.ui.thought.ImThoughtItemViewHolder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.dialog.PictureCustomDialog;

import analytics.Analytics;
import app.ui.home.NotificationItem;
import app.thought.ThoughtCallbacks;
import app.thought.ThoughtItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One listener class shared by several call sites. kind picks the branch and fixes the runtime
 * types of target and payload. Some kinds pass the owner in target, others in payload, so check
 * the casts in each branch. A mismatched pair fails with ClassCastException only when clicked.
 */
public final class SwitchClickListener2 implements View.OnClickListener {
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
                this_.jumpToMessage(item.getRepliedMessage());
            }
            break;
            case 1: {
                ChatAdapter this_ = (ChatAdapter) target;
                Node referent = (Node) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onReferentClick = this_.onReferentClick;
                // A null callback makes the click a no-op. The same holds for the other optional
                // callbacks below.
                if (onReferentClick != null) {
                    onReferentClick.invoke(referent);
                }
            }
            break;
            case 2: {
                LayoutMainBodyBinding body = (LayoutMainBodyBinding) target;
                MainActivity this_ = (MainActivity) payload;
                VdsAgent.lambdaOnClick(view);
                // Flips the selection. The view-model flag is written before the button state, and
                // both end up with the same value.
                if (body.tvShowAll.isSelected()) {
                    this_.getViewModel().getToggleSelected().setValue(Boolean.FALSE);
                    body.tvShowAll.setSelected(false);
                } else {
                    this_.getViewModel().getToggleSelected().setValue(Boolean.TRUE);
                    body.tvShowAll.setSelected(true);
                }
            }
            break;
            case 3: {
                NotificationAdapter this_ = (NotificationAdapter) target;
                NotificationItem item = (NotificationItem) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onItemClick = this_.onItemClick;
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                }
            }
            break;
            case 4: {
                ProfileDialog this_ = (ProfileDialog) target;
                UserTrait user = (UserTrait) payload;
                VdsAgent.lambdaOnClick(view);
                // The event name is fixed, so this is tracked on every click, whoever the card
                // shows.
                Analytics.trackEvent("chat_usercard_button_click", null, null, null, 14);
                Context context = this_.getContext();
                DirectChatActivity.Companion companion = DirectChatActivity.Companion;
                Context context1 = this_.getContext();
                // Opens a direct chat with the user shown in the profile dialog.
                context.startActivity(
                        DirectChatActivity.Companion.createIntent$default(companion, context1, null, user.getId(), 2));
            }
            break;
            case 5: {
                Embed article = (Embed) target;
                GeneralThoughtItemViewHolder this_ = (GeneralThoughtItemViewHolder) payload;
                VdsAgent.lambdaOnClick(view);
                // Nothing happens when the embed or its URL is null.
                if (article != null) {
                    String url = article.getUrl();
                    if (url != null) {
                        Function2 onLinkClick = this_.listeners.onLinkClick;
                        if (onLinkClick != null) {
                            onLinkClick.invoke(Boolean.TRUE, url);
                        }
                    }
                }
            }
            break;
            case 6: {
                ThoughtCallbacks listeners = (ThoughtCallbacks) target;
                ThoughtItem item = (ThoughtItem) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onItemClick = listeners.onItemClick;
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                }
            }
            break;
            case 7: {
                ImThoughtItemViewHolder this_ = (ImThoughtItemViewHolder) target;
                Topic topic = (Topic) payload;
                VdsAgent.lambdaOnClick(view);
                Function1 onTopicTagClick = this_.listeners.onTopicTagClick;
                if (onTopicTagClick != null) {
                    onTopicTagClick.invoke(topic);
                }
            }
            break;
            case 8: {
                Topic referent = (Topic) target;
                State onClickTopicState$delegate = (State) payload;
                VdsAgent.lambdaOnClick(view);
                // The callback is read from the State at click time, so the latest value is used,
                // not the value present when the listener was built.
                Function1 onClickTopic = (Function1) onClickTopicState$delegate.getValue();
                if (onClickTopic != null) {
                    onClickTopic.invoke(referent);
                }
            }
            break;
            // Covers kind 9 and any other value outside 0..8.
            default: {
                // case 9: PictureSelector internal lambda merged here by R8; the library runs its own
            }
            break;
        }
    }

    public SwitchClickListener2(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

}
