/*
 * Forwards a change from a LiveData source into a MediatorLiveData by recomputing a value from the
 * view model chosen by kind and writing it only when that kind's rule allows. Kind 0 expects a
 * MainViewModel, 1 a NodeHomeViewModel, and any other number a NodeMemberThoughtListViewModel; a
 * view model of the wrong type fails the cast with ClassCastException.
 */
package app.ui.home;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.node.home.NodeActiveMemberItem;

import cn.cyratia.mew.base.BaseViewModel;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.ui.home.MainViewModel;
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel;
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListViewModel;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MultiSourceObserver implements Observer {
    public final int kind;
    public final MediatorLiveData liveData;
    public final BaseViewModel viewModel;

    public MultiSourceObserver(BaseViewModel baseViewModel, MediatorLiveData mediatorLiveData, int kind) {
        this.kind = kind;
        this.viewModel = baseViewModel;
        this.liveData = mediatorLiveData;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                MainViewModel mainViewModel = (MainViewModel) this.viewModel;
                MediatorLiveData mediatorLiveData = this.liveData;
                Map map = (Map) value;
                // A null view model or mediator makes these checks throw before any work is done.
                Intrinsics.checkNotNullParameter(mainViewModel, "this$0");
                Intrinsics.checkNotNullParameter(mediatorLiveData, "$this_apply");
                List<Node> sortedNodes = mainViewModel.getSortedNodes();
                // The sorted list is stored only when isPinStateChanged returns false for the
                // mediator's current value and the new list; otherwise the mediator keeps its old
                // list.
                if (!mainViewModel.isPinStateChanged((List) mediatorLiveData.getValue(), sortedNodes)) {
                    mediatorLiveData.setValue(sortedNodes);
                    return;
                }
                return;
            case 1:
                NodeHomeViewModel nodeHomeViewModel = (NodeHomeViewModel) this.viewModel;
                MediatorLiveData mediatorLiveData2 = this.liveData;
                Map map2 = (Map) value;
                Intrinsics.checkNotNullParameter(nodeHomeViewModel, "this$0");
                Intrinsics.checkNotNullParameter(mediatorLiveData2, "$this_apply");
                List<NodeActiveMemberItem> activeMembers = nodeHomeViewModel.getActiveMembers();
                // areEqual is a null-safe equals, so an equal member list is not set again and the
                // mediator's observers see no repeated emission.
                if (!Intrinsics.areEqual(activeMembers, mediatorLiveData2.getValue())) {
                    mediatorLiveData2.setValue(activeMembers);
                    return;
                }
                return;
            default:
                NodeMemberThoughtListViewModel nodeMemberThoughtListViewModel = (NodeMemberThoughtListViewModel) this.viewModel;
                MediatorLiveData mediatorLiveData3 = this.liveData;
                String userId = (String) value;
                Intrinsics.checkNotNullParameter(nodeMemberThoughtListViewModel, "this$0");
                Intrinsics.checkNotNullParameter(mediatorLiveData3, "$this_apply");
                // The key is the view model's selected user id; an id with no entry in the users
                // map gives null, which is set only if the mediator currently holds a user.
                User user = (User) nodeMemberThoughtListViewModel.getClient().getUsers().getMap().get(nodeMemberThoughtListViewModel.getSelectedUserId().getValue());
                if (!Intrinsics.areEqual(mediatorLiveData3.getValue(), user)) {
                    mediatorLiveData3.setValue(user);
                    return;
                }
                return;
        }
    }
}
