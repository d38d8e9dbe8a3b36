/*
 * One Observer class with two bodies chosen by kind. Kind 0 recomputes a zone permission for a
 * flag, and any other kind reads a role tier for a node id from a PermissionsRepository. Either
 * result is pushed into the MediatorLiveData. Owner and argument are untyped and cast per kind, so
 * kind 0 needs a NodeZone and a Permissions.Flag, and other kinds need a PermissionsRepository and
 * a String. A mismatch throws ClassCastException on the first change.
 */
package cn.cyratia.mew.core;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.cache.PermissionsRepository;

import cn.cyratia.mew.core.models.Permissions;

public final class PermissionObserver implements Observer {
    // Selects which of the two observer bodies runs.
    public final int kind;
    public final MediatorLiveData liveData;
    public final Object owner;
    public final Object argument;

    @Override
    public final void onChanged(Object value) {
        // Neither branch reads the incoming value; only the stored fields decide the result.
        switch (kind) {
            case 0:
                {
                    MutableLiveData ld = this.liveData;
                    NodeZone zone = (NodeZone) this.owner;
                    Permissions.Flag permission = (Permissions.Flag) this.argument;
                    ld.setValue(NodeZone.resolvePermission(zone, permission));
                    return;
                }
            // Every kind except 0 lands here, for example kind 1 or kind 7.
            default:
                {
                    MutableLiveData ld = this.liveData;
                    PermissionsRepository repository = (PermissionsRepository) this.owner;
                    String nodeId = (String) this.argument;
                    ld.setValue(repository.getRoleTier(nodeId));
                    return;
                }
        }
    }

    /**
     * Kind comes last among the parameters, unlike the field order.
     */
    public PermissionObserver(MediatorLiveData liveData, Object owner, Object argument, int kind) {
        this.kind = kind;
        this.liveData = liveData;
        this.owner = owner;
        this.argument = argument;
    }
}
