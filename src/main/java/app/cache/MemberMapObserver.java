/*
 * Observer whose every emission makes the mediator take a freshly computed value for the stored
 * node: kind 0 sets repository.getRoleTier, any other kind sets computeNodePermissions. The
 * incoming Boolean or Map is cast only to check its type and then ignored, so the published value
 * depends solely on the repository's state when onChanged runs.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;

// Recomputes the node's value when the observed source changes
public final class MemberMapObserver implements Observer {
    public final int kind;
    public final MediatorLiveData liveData;
    public final PermissionsRepository repository;
    public final String nodeId;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MutableLiveData liveData = this.liveData;
                PermissionsRepository permissionsOptimizer = this.repository;
                String contextNodeId = this.nodeId;
                // The cast to Boolean means kind 0 must be attached to a Boolean source; null
                // passes the cast.
                Boolean rawPermissions = (Boolean) obj;

                liveData.setValue(permissionsOptimizer.getRoleTier(contextNodeId));
                break;
            default:
                MutableLiveData liveDataToUpdate = this.liveData;
                PermissionsRepository permissionsOptimizer2 = this.repository;
                String contextNodeId2 = this.nodeId;
                // Any Map, an empty one included, leads to the same recompute.
                Map map = (Map) obj;

                liveDataToUpdate.setValue(
                        permissionsOptimizer2.computeNodePermissions(
                                contextNodeId2
                        )
                );
                break;
        }
    }


    public MemberMapObserver(MediatorLiveData myDynamicLiveData, PermissionsRepository myPermEngine, String myContextNodeId, int i) {
        this.kind = i;
        this.liveData = myDynamicLiveData;
        this.repository = myPermEngine;
        this.nodeId = myContextNodeId;
    }
}
