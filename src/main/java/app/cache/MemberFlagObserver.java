/*
 * Observer that, on each emission, recomputes a value for the stored node and writes it into the
 * mediator with setValue: kind 0 publishes repository.getRoleTier and every other kind publishes
 * computeNodePermissions. The emitted value is only cast, never read, so it acts purely as a
 * trigger.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.core.models.Member;

// Recomputes the node's value when the observed source changes
public final class MemberFlagObserver implements Observer {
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
                // A null emission passes the cast and still triggers a recompute; a non-Member
                // value throws ClassCastException.
                Member member = (Member) obj;

                liveData.setValue(repository.getRoleTier(nodeId));
                break;
            default:
                MutableLiveData mutableLiveData = this.liveData;
                PermissionsRepository repo = this.repository;
                String nodeID = this.nodeId;
                Boolean updatedAuth = (Boolean) obj;

                mutableLiveData.setValue(repo.computeNodePermissions(nodeID));
                break;
        }
    }

    /**
     * The last argument becomes kind and picks the branch.
     */
    public MemberFlagObserver(MediatorLiveData dynamicList, PermissionsRepository permissionsEngine, String activeNodeIdentifier, int i) {
        this.kind = i;
        this.liveData = dynamicList;
        this.repository = permissionsEngine;
        this.nodeId = activeNodeIdentifier;
    }
}
