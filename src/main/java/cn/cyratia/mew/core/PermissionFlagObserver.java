/*
 * Observer that recomputes a permission result for a fixed zone and flag and pushes it into a
 * MediatorLiveData whenever a source it is attached to changes.
 */
package cn.cyratia.mew.core;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.core.models.Permissions;

public final class PermissionFlagObserver implements Observer {
    public final MediatorLiveData liveData;
    public final NodeZone zone;
    public final Permissions.Flag permission;

    public PermissionFlagObserver(MediatorLiveData liveData, NodeZone zone, Permissions.Flag permission) {
        this.liveData = liveData;
        this.zone = zone;
        this.permission = permission;
    }

    @Override
    public final void onChanged(Object value) {
        MutableLiveData mutableLiveData = this.liveData;
        NodeZone nodeZone = this.zone;
        Permissions.Flag flag = this.permission;
        // The emitted value is ignored, so every change triggers a full recompute through
        // NodeZone.resolvePermission; setValue requires the main thread.
        mutableLiveData.setValue(NodeZone.resolvePermission(nodeZone, flag));
    }
}
