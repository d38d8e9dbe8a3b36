/*
 * Observer that, on each list emission, sets the mediator to repository.getTopicPermissions for
 * the stored node and topic ids. The list is cast but never read, so an empty list triggers the
 * same recompute as a full one.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

// Recomputes the topic's value when the observed list changes
public final class TopicListObserver implements Observer {
    public final MediatorLiveData liveData;
    public final PermissionsRepository repository;
    public final String nodeId;
    public final String topicId;

    @Override
    public final void onChanged(Object obj) {
        MutableLiveData liveData = this.liveData;
        PermissionsRepository repository = this.repository;
        String nodeId = this.nodeId;
        String topicId = this.topicId;
        List topics = (List) obj;

        // The result reflects the repository's state at call time, not the emitted list.
        liveData.setValue(repository.getTopicPermissions(nodeId, topicId));
    }

    public TopicListObserver(MediatorLiveData liveDataToUpdate, PermissionsRepository permissionsOptimizer, String nodeId, String topicId) {
        this.liveData = liveDataToUpdate;
        this.repository = permissionsOptimizer;
        this.nodeId = nodeId;
        this.topicId = topicId;
    }
}
