/*
 * Adapter that serves two callback roles with the same stored pair of objects. As a
 * pull-to-refresh listener, it treats target as the home-screen binding and payload as its
 * fragment. It finds the child fragment for the pager's current page and refreshes it if it is a
 * thought list. As a mapping function, kind 1 turns a Self into an observation of that member in
 * the node named by payload, and every other kind maps to null.
 */
package app.callback;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.cyratia.mew.core.models.MemberKt;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListViewModel;
import cn.cyratia.mew.ui.thought.ThoughtListFragment;

import com.google.firebase.messaging.EnhancedIntentService;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.cache.PermissionsRepository;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.SentryTracer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCallbackAdapter implements androidx.arch.core.util.Function<Object, Object>, OnRefreshListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public DeferredCallbackAdapter(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        FragmentNodeHomeBinding binding = (FragmentNodeHomeBinding) target;
        NodeHomeFragment fragment = (NodeHomeFragment) payload;
        NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
        // The child is looked up by the tag "f" followed by the current page index, so page 1
        // looks up "f1". If no fragment matches or it is another type, nothing is refreshed.
        Fragment child = fragment.getChildFragmentManager().findFragmentByTag("f" + binding.vpThoughtPagers.getCurrentItem());
        if (child instanceof ThoughtListFragment) {
            ((ThoughtListFragment) child).refresh(new app.node.home.BooleanCallbackHandler(refreshLayout));
        }
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 1:
                PermissionsRepository repository = (PermissionsRepository) target;
                String nodeId = (String) payload;

                Self self = (Self) object;

                // A null Self maps to null rather than an observation. Otherwise, the member id is
                // built from the node id and the self id.
                return self != null ? repository.getCtx().getMembers().observe(MemberKt.getMemberId(nodeId, self.getId())) : null;
            default:
                // default: a pending-members mapping whose callback (app/cache/CompositeCallback) is a library copy left out
                return null;
        }
    }

    // execute(): datatransport internal callback, not this app's
    // createSurfaceName(): CameraX internal callback, not this app's
    // accept(ITransaction): Sentry internal callback, not this app's
    // handleIntent(): Firebase Messaging internal callback, not this app's
}
