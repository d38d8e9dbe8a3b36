/*
 * Reacts to LiveData changes in one of two ways picked by kind. Kind 0 pushes the MainViewModel's
 * sorted nodes into a MediatorLiveData unless isPinStateChanged reports true for the old and new
 * lists. Any other kind fills a thought header binding's avatar and name from an emitted User,
 * resolving the avatar through the object cache held in a Compose State.
 */
package app.ui.home;

import androidx.compose.runtime.State;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.thought.ThoughtHeaderKt;

import cn.cyratia.mew.core.ObjectCache;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.databinding.LayoutThoughtHeaderBinding;
import cn.cyratia.mew.ui.home.MainViewModel;
import cn.cyratia.mew.ui.widgets.MemberAvatar;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThoughtHeaderObserver implements Observer {
    public final int kind;
    public final Object owner;
    public final Object state;

    public ThoughtHeaderObserver(Object owner, Object state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void onChanged(Object value) {
        String smallUrl;
        switch (this.kind) {
            case 0:
                MainViewModel mainViewModel = (MainViewModel) this.owner;
                MediatorLiveData mediatorLiveData = (MediatorLiveData) this.state;
                List list = (List) value;
                Intrinsics.checkNotNullParameter(mainViewModel, "this$0");
                Intrinsics.checkNotNullParameter(mediatorLiveData, "$this_apply");
                List<Node> sortedNodes = mainViewModel.getSortedNodes();
                if (!mainViewModel.isPinStateChanged((List) mediatorLiveData.getValue(), sortedNodes)) {
                    mediatorLiveData.setValue(sortedNodes);
                    return;
                }
                return;
            default:
                LayoutThoughtHeaderBinding layoutThoughtHeaderBinding = (LayoutThoughtHeaderBinding) this.owner;
                // The cache is read from the State on every change, so each update uses its
                // current value.
                State cacheState = (State) this.state;
                User user = (User) value;
                Intrinsics.checkNotNullParameter(layoutThoughtHeaderBinding, "$this_AndroidViewBinding");
                Intrinsics.checkNotNullParameter(cacheState, "$cacheState$delegate");
                MemberAvatar memberAvatar = layoutThoughtHeaderBinding.avatar;
                // A null User fails here with a NullPointerException.
                String avatar = user.getAvatar();
                if (avatar != null) {
                    ObjectCache[] objectCacheArr = new ObjectCache[1];
                    int lightGrayColor = ThoughtHeaderKt.lightGrayColor;
                    objectCacheArr[0] = (ObjectCache) cacheState.getValue();
                    // The avatar id is resolved to Media through the cache, and its small-size URL
                    // is shown.
                    Media media = SnowflakeExtKt.media(avatar, objectCacheArr);
                    if (media != null) {
                        smallUrl = media.getSmallUrl();
                        memberAvatar.setUrl(smallUrl);
                        layoutThoughtHeaderBinding.userName.setText(user.getName());
                        return;
                    }
                }
                // No avatar or no cached media gives the avatar a null URL, while the name is
                // still set.
                smallUrl = null;
                memberAvatar.setUrl(smallUrl);
                layoutThoughtHeaderBinding.userName.setText(user.getName());
                return;
        }
    }
}
