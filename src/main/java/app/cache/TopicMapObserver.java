/*
 * Observer that refreshes the mediator with repository.getTopicPermissions for the stored node and
 * topic each time its source emits a Map. The map only has to pass the cast; its entries are not
 * consulted.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;

// Recomputes the topic's value when the observed map changes
public final class TopicMapObserver implements Observer {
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
        Map map = (Map) obj;

        // Since the input is ignored, emitting the same map again still causes a new setValue.
        liveData.setValue(repository.getTopicPermissions(nodeId, topicId));
    }

    public TopicMapObserver(MediatorLiveData liveDataToUpdate, PermissionsRepository permissionsOptimizer, String contextNodeId, String targetTopicId) {
        this.liveData = liveDataToUpdate;
        this.repository = permissionsOptimizer;
        this.nodeId = contextNodeId;
        this.topicId = targetTopicId;
    }
}
