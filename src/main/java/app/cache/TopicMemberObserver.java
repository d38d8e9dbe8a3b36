/*
 * Observer that, whenever the observed Member changes, republishes repository.getTopicPermissions
 * for the stored node and topic into the mediator. The Member is cast but not read, so a null
 * emission also triggers the recompute.
 */
package app.cache;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.cyratia.mew.core.models.Member;

// Recomputes the topic's value when the observed member changes
public final class TopicMemberObserver implements Observer {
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
        // A non-Member value fails here with ClassCastException before the mediator is touched.
        Member member = (Member) obj;

        liveData.setValue(repository.getTopicPermissions(nodeId, topicId));
    }

    public TopicMemberObserver(MediatorLiveData liveData, PermissionsRepository repository, String nodeId, String topicId) {
        this.liveData = liveData;
        this.repository = repository;
        this.nodeId = nodeId;
        this.topicId = topicId;
    }
}
