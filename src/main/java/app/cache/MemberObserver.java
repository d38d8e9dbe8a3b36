/*
 * Observer that sets the mediator to repository.computeNodePermissions for the stored node
 * whenever its source emits. Both branches publish the same value; kind only decides whether the
 * emission must cast to Boolean (kind 0) or Member (any other kind), and a wrong type throws
 * ClassCastException.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.core.models.Member;

// Recomputes the node's value when the observed source changes
public final class MemberObserver implements Observer {
    public final int kind;
    public final MediatorLiveData liveData;
    public final PermissionsRepository repository;
    public final String nodeId;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MutableLiveData liveData = this.liveData;
                PermissionsRepository repository = this.repository;
                String nodeId = this.nodeId;
                // The flag's value is not used; true, false and null all trigger the same
                // recompute.
                Boolean hasMember = (Boolean) obj;

                liveData.setValue(repository.computeNodePermissions(nodeId));
                break;
            default:
                MutableLiveData mediatorLiveData = this.liveData;
                PermissionsRepository repo = this.repository;
                String creationNodeId = this.nodeId;
                Member member = (Member) obj;

                mediatorLiveData.setValue(repo.computeNodePermissions(creationNodeId));
                break;
        }
    }

    /**
     * i becomes kind, choosing which cast onChanged applies.
     */
    public MemberObserver(MediatorLiveData liveDataToUpdate, PermissionsRepository optimizerInstance, String nodeIdentifier, int i) {
        this.kind = i;
        this.liveData = liveDataToUpdate;
        this.repository = optimizerInstance;
        this.nodeId = nodeIdentifier;
    }
}
