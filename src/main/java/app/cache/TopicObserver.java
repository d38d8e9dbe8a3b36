/*
 * Observer that sets the mediator to repository.getTopicPermissions for the stored node and topic
 * on each Boolean emission. Both branches of the switch do exactly the same thing, so kind has no
 * effect on the result. The Boolean is cast and ignored, meaning true, false and null emissions
 * all lead to the same recompute.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

// Recomputes the topic's value when the observed source changes
public final class TopicObserver implements Observer {
    public final int kind;
    public final MediatorLiveData liveData;
    public final PermissionsRepository repository;
    public final String nodeId;
    public final String topicId;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MutableLiveData liveData = this.liveData;
                PermissionsRepository repository = this.repository;
                String nodeId = this.nodeId;
                String topicId = this.topicId;
                // A non-Boolean emission throws ClassCastException here, whatever kind is.
                Boolean value = (Boolean) obj;

                liveData.setValue(repository.getTopicPermissions(nodeId, topicId));
                break;
            default:
                MutableLiveData liveData2 = this.liveData;
                PermissionsRepository repository2 = this.repository;
                String nodeId2 = this.nodeId;
                String topicId2 = this.topicId;
                Boolean value2 = (Boolean) obj;

                liveData2.setValue(repository2.getTopicPermissions(nodeId2, topicId2));
                break;
        }
    }


    /**
     * The trailing int becomes kind; any value gives the same behaviour.
     */
    public TopicObserver(MediatorLiveData dynamicLiveData, PermissionsRepository permissionsEngine, String targetNodeId, String targetTopicId, int i) {
        this.kind = i;
        this.liveData = dynamicLiveData;
        this.repository = permissionsEngine;
        this.nodeId = targetNodeId;
        this.topicId = targetTopicId;
    }
}
