/*
 * Observer with two bodies picked by kind. Kind 0 pushes a recomputed zone permission into a
 * MediatorLiveData. Other kinds render the emitted Topic into a thought header binding: both topic
 * labels are hidden, then at most one is shown according to the TopicLocation ordinal, and that
 * label gets a click listener built from the topic and a Compose State. The three untyped fields
 * are cast per kind, so callers must pass matching objects, or a ClassCastException follows.
 */
package cn.cyratia.mew.core;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.chat.SwitchClickListener2;

import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Topic;
import cn.cyratia.mew.databinding.LayoutThoughtHeaderBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;

import androidx.compose.runtime.State;

import thought.TopicLocation;
import kotlin.NoWhenBranchMatchedException;

public final class TopicLabelObserver implements Observer {
    // Selects which of the two observer bodies runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onChanged(Object value) {
        // Kind 0 ignores the emitted value; other kinds use it as the Topic.
        switch (kind) {
            case 0:
                {
                    MutableLiveData ld = (MediatorLiveData) this.first;
                    NodeZone zone = (NodeZone) this.second;
                    Permissions.Flag permission = (Permissions.Flag) this.third;
                    ld.setValue(NodeZone.resolvePermission(zone, permission));
                    return;
                }
            default:
                {
                    LayoutThoughtHeaderBinding binding = (LayoutThoughtHeaderBinding) this.first;
                    TopicLocation topicLocation = (TopicLocation) this.second;
                    State clickState = (State) this.third;
                    // A null topic leaves both labels hidden and attaches no listener.
                    Topic topic = (Topic) value;
                    // 4 == View.INVISIBLE, 0 == View.VISIBLE
                    View topicTag = binding.topicTag;
                    // Hiding both labels first stops a label from an earlier topic or location
                    // staying visible. Each visibility change is also reported to VdsAgent with
                    // the same numeric value.
                    topicTag.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(topicTag, 4);
                    View topicName = binding.topicName;
                    topicName.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(topicName, 4);
                    if (topic != null) {
                        // Ordinal 0 shows the tag label with a # prefix, and ordinal 1 shows the
                        // plain name label. For a topic named "art", ordinal 0 shows "#art" and
                        // ordinal 1 shows "art".
                        int ordinal = topicLocation.ordinal();
                        AppCompatTextView label;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                // Any other ordinal throws, so a new TopicLocation constant needs
                                // its own branch here.
                                throw new NoWhenBranchMatchedException();
                            }
                            label = binding.topicName;
                            label.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(label, 0);
                            label.setText(topic.getName());
                        } else {
                            label = binding.topicTag;
                            label.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(label, 0);
                            label.setText("#" + topic.getName());
                        }
                        // Each change sets a new listener on the shown label, replacing any
                        // earlier one; the 8 is passed as it stands.
                        label.setOnClickListener(new SwitchClickListener2(topic, clickState, 8));
                    }
                    return;
                }
        }
    }

    /**
     * Kind comes last among the parameters; the other three are stored as given.
     */
    public TopicLabelObserver(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
