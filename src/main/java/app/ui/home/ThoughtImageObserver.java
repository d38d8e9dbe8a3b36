/*
 * Reacts to LiveData changes in one of two ways picked by kind. Kind 0 copies the MainViewModel's
 * sorted nodes into a MediatorLiveData under the same pin-state rule as the header observer. Any
 * other kind maps an emitted list of media ids to full-size URLs for the binding's gallery,
 * looking each id up in the object cache held in a Compose State.
 */
package app.ui.home;

import androidx.compose.runtime.State;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;


import cn.cyratia.mew.core.ObjectCache;
import cn.cyratia.mew.core.models.Media;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.SnowflakeExtKt;
import cn.cyratia.mew.databinding.LayoutThoughtImageBinding;
import cn.cyratia.mew.ui.home.MainViewModel;
import cn.cyratia.mew.ui.widgets.GalleryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ThoughtImageObserver implements Observer {
    public final int kind;
    public final Object owner;
    public final Object state;

    public ThoughtImageObserver(Object owner, Object state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                MainViewModel mainViewModel = (MainViewModel) this.owner;
                MediatorLiveData mediatorLiveData = (MediatorLiveData) this.state;
                Map map = (Map) value;
                Intrinsics.checkNotNullParameter(mainViewModel, "this$0");
                Intrinsics.checkNotNullParameter(mediatorLiveData, "$this_apply");
                List<Node> sortedNodes = mainViewModel.getSortedNodes();
                // The list is stored only when isPinStateChanged returns false; otherwise the
                // mediator keeps its old list.
                if (!mainViewModel.isPinStateChanged((List) mediatorLiveData.getValue(), sortedNodes)) {
                    mediatorLiveData.setValue(sortedNodes);
                    return;
                }
                return;
            default:
                LayoutThoughtImageBinding layoutThoughtImageBinding = (LayoutThoughtImageBinding) this.owner;
                State cacheState = (State) this.state;
                List<String> list = (List) value;
                Intrinsics.checkNotNullParameter(layoutThoughtImageBinding, "$this_AndroidViewBinding");
                Intrinsics.checkNotNullParameter(cacheState, "$cacheState$delegate");
                GalleryView galleryView = layoutThoughtImageBinding.gallery;
                List urls = null;
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    for (String id : list) {
                        ObjectCache[] objectCacheArr = new ObjectCache[1];
                        // The State is read once per id, so the lookup uses the cache current at
                        // that moment.
                        objectCacheArr[0] = (ObjectCache) cacheState.getValue();
                        Media media = SnowflakeExtKt.media(id, objectCacheArr);
                        String url = media != null ? media.getUrl() : null;
                        // Ids with no media or no URL are dropped and order is kept: ids a, b, c
                        // with b unresolved yield two URLs, for a then c.
                        if (url != null) {
                            arrayList.add(url);
                        }
                    }
                    urls = arrayList;
                }
                // A null id list becomes an empty list, so setImages never receives null.
                if (urls == null) {
                    urls = EmptyList.INSTANCE;
                }
                galleryView.setImages(urls);
                return;
        }
    }
}
