/*
 * Moves the thought pager to a given page with an animated scroll, then removes an observer from a
 * LiveData. Removing it means later emissions from that LiveData no longer reach the observer. The
 * binding, page index, LiveData and observer are all fixed when the runnable is built.
 */
package app.node.home;

import androidx.lifecycle.LiveData;

import cn.cyratia.mew.databinding.FragmentNodeHomeBinding;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class NodeHomeTopicsRunnable implements Runnable {
    public final FragmentNodeHomeBinding binding;
    public final int index;
    public final LiveData topicData;
    public final Observer observer;

    @Override
    public final void run() {
        FragmentNodeHomeBinding b = this.binding;
        int index = this.index;
        LiveData topicData = this.topicData;
        Observer observer = this.observer;
        Intrinsics.checkNotNullParameter(b, "$b");
        Intrinsics.checkNotNullParameter(topicData, "$topicData");
        // The null checks run before any work, so a null capture throws without moving the pager.
        Intrinsics.checkNotNullParameter(observer, "this$0");
        b.vpThoughtPagers.setCurrentItem(index, true);
        // Removal comes after the page change and uses the observer instance captured at
        // construction.
        topicData.removeObserver(observer);
    }

    public NodeHomeTopicsRunnable(FragmentNodeHomeBinding binding, int index, LiveData topicData, Observer observer) {
        this.binding = binding;
        this.index = index;
        this.topicData = topicData;
        this.observer = observer;
    }
}
