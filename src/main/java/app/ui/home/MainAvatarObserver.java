/*
 * Observer shared by two main-screen streams, chosen by mode. Mode 0 receives a Self value and
 * loads its avatar into the body's ivSelfAvatar. Any other mode reacts to an unread-count change
 * by showing or hiding the unread badge. The mode must match the observed LiveData's value type,
 * or the cast throws ClassCastException.
 */
package app.ui.home;

import android.view.View;

import androidx.lifecycle.Observer;

import checks.NullChecks;
import cn.cyratia.mew.R;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.databinding.LayoutMainBodyBinding;
import cn.cyratia.mew.ui.home.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * avatar observer，mode 不为 0 时更新未读数角标
 */
public final class MainAvatarObserver implements Observer {
    public final int mode;
    public final MainActivity activity;
    public final LayoutMainBodyBinding body;

    public MainAvatarObserver(MainActivity activity, LayoutMainBodyBinding body, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.body = body;
    }

    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                LayoutMainBodyBinding body = this.body;
                Self self = (Self) o;
                boolean redirectPending = MainActivity.pendingRedirect;
                NullChecks.checkParameterNotNull(activity, "this$0");
                NullChecks.checkParameterNotNull(body, "$body");
                // Glide.with(activity) ties the load to the activity's lifecycle, and the load
                // below still runs when the URL is null, with default_avatar as its placeholder.
                RequestManager requestManager = Glide.with(activity);
                String avatar;
                Media media;
                String smallUrl;
                // Any missing link leaves smallUrl null: no Self, no avatar, or an avatar that
                // getMedia cannot resolve.
                if (self != null && (avatar = self.getAvatar()) != null
                        && (media = SnowflakeExtKt.getMedia(avatar)) != null) {
                    smallUrl = media.getSmallUrl();
                } else {
                    smallUrl = null;
                }
                ((RequestBuilder) requestManager.load(smallUrl).placeholder(R.drawable.default_avatar)).into(body.ivSelfAvatar);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                LayoutMainBodyBinding body = this.body;
                Integer integer = (Integer) o;
                boolean redirectPending = MainActivity.pendingRedirect;
                NullChecks.checkParameterNotNull(activity, "this$0");
                NullChecks.checkParameterNotNull(body, "$body");
                // The emitted Integer is not read; the count comes again from the view model's
                // unreadCount, with null counted as 0.
                Number count = (Integer) activity.getViewModel().getUnreadCount().getValue();
                if ((count == null ? Integer.valueOf(0) : count).intValue() > 0) {
                    // Example: a count of 3 shows the badge reading "3", while null, 0 or a
                    // negative count hides it.
                    View badge = body.unreadBadge;
                    badge.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(badge, 0);
                    body.unreadBadge.setText(String.valueOf(activity.getViewModel().getUnreadCount().getValue()));
                } else {
                    View badge = body.unreadBadge;
                    badge.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(badge, 8);
                }
                return;
            }
        }
    }
}
