/*
 * Single click listener reused for four unrelated views, with mode deciding how the untyped target
 * and body are cast and what the click does. The four cases are the avatar opening the user page,
 * the acknowledgement dialog's confirm, a thought item, and a reaction layout's more item; any
 * other mode does nothing. Only the casts at click time check that mode and argument types match,
 * so a mismatch throws ClassCastException when the view is tapped rather than when the listener is
 * built.
 */
package app.ui.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.core.CoreAccess;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.NodeCreateAcknowledgementDialog;
import cn.cyratia.mew.ui.thought.ThoughtReactionLayout;
import cn.cyratia.mew.ui.thought.ThoughtReactionView;
import cn.cyratia.mew.ui.user.UserPageActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.dialog.PictureCustomDialog;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import app.thought.ThoughtCallbacks;
import app.thought.ThoughtItem;

/**
 * 通用点击监听，mode 决定 target 与 body 的类型
 */
public final class MainBodyClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object body;

    /**
     * target and body must hold the types the chosen mode casts them to; see each case.
     */
    public MainBodyClickListener(Object target, Object body, int mode) {
        this.mode = mode;
        this.target = target;
        this.body = body;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                LayoutMainBodyBinding binding = (LayoutMainBodyBinding) body;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(activity, "this$0");
                NullChecks.checkParameterNotNull(binding, "$body");
                // The event is tracked before navigation starts, so it is logged even if opening
                // the user page throws.
                Analytics.track("navbar_click_user_avatar", null, "top_navbar", null, 10);
                // The avatar view is shared under the transition name "user_avatar", and the user
                // page needs a view with the same transition name for the animation to link the
                // two.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, binding.ivSelfAvatar, "user_avatar");
                String userId = CoreAccess.getCore().getSelfId();
                // A null self id becomes an empty string, so the user_id extra is always a
                // non-null String.
                if (userId == null) {
                    userId = "";
                }
                Intent intent = new Intent(activity, UserPageActivity.class);
                intent.putExtra("user_id", userId);
                activity.startActivity(intent, options.toBundle());
                return;
            }
            case 1: {
                CompoundButton checkBox = (CheckBox) target;
                NodeCreateAcknowledgementDialog dialog = (NodeCreateAcknowledgementDialog) body;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(dialog, "this$0");
                // A click while the box is unchecked does nothing, so the dialog stays up until
                // the acknowledgement is ticked.
                if (checkBox.isChecked()) {
                    // Unchecking first leaves the box cleared, which matches the dismiss path.
                    checkBox.setChecked(false);
                    dialog.dismiss();
                    // Taken once, so a later dismiss does not resume the flow a second time.
                    Continuation continuation = dialog.getPendingContinuation();
                    dialog.setPendingContinuation(null);
                    if (continuation != null) {
                        continuation.resumeWith(NodeConfirmResult.PROCEED);
                    }
                }
                return;
            }
            case 2: {
                ThoughtCallbacks listeners = (ThoughtCallbacks) target;
                ThoughtItem item = (ThoughtItem) body;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(listeners, "$listeners");
                NullChecks.checkParameterNotNull(item, "$item");
                Function1 onItemClick = listeners.onItemClick;
                // onItemClick is read at click time and may be null; in that case the click is
                // dropped.
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                }
                return;
            }
            case 3: {
                ThoughtReactionLayout layout = (ThoughtReactionLayout) target;
                ThoughtReactionView reactionView = (ThoughtReactionView) body;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(layout, "this$0");
                NullChecks.checkParameterNotNull(reactionView, "$view");
                // The folded "more" item's click: its callback takes only the view.
                Function1 onReactionClick = layout.getOnClickMore();
                // With no more-callback set, the click does nothing.
                if (onReactionClick != null) {
                    onReactionClick.invoke(reactionView);
                }
                return;
            }
            default:
                // default: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
        }
    }
}
