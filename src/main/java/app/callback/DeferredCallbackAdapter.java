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

import conversation.ConversationRepository;
import guard.SectionGuard;
import message.MessageRequest;
import payload.PayloadCodes;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.cache.CompositeCallback;
import app.cache.PermissionsRepository;
import tasks.IntentHandler;
import tasks.MessageListener;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.SentryTracer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One adapter for several callback interfaces. Each method casts target and payload to the types
 * its caller supplied, so pairing the wrong interface or kind throws ClassCastException.
 */
public final class DeferredCallbackAdapter implements futures.CallbackFuture.Attacher, functional.ActionListener, OnRefreshListener, SectionGuard.SurfaceCallback, MessageListener, Scope.IWithTransaction {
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
        // Finds the visible page's child by tag "f" plus the current page index, e.g. "f2" for
        // page 2. Only a ThoughtListFragment child is refreshed.
        Fragment child = fragment.getChildFragmentManager().findFragmentByTag("f" + binding.vpThoughtPagers.getCurrentItem());
        if (child instanceof ThoughtListFragment) {
            ((ThoughtListFragment) child).refresh(new app.node.home.BooleanCallbackHandler(refreshLayout));
        }
    }

    @Override
    public final Object apply(Object object) {
        // Kind 1 fetches the member for the node id and self id; any other kind maps the
        // pending-members source.
        switch (kind) {
            case 1:
                PermissionsRepository repository = (PermissionsRepository) target;
                String nodeId = (String) payload;

                Self self = (Self) object;

                // A null Self yields null instead of a request.
                return self != null ? repository.client.nodeApi.fetchMember(MemberKt.getMemberId(nodeId, self.getId())) : null;
            default:
                NodeMemberListViewModel viewModel = (NodeMemberListViewModel) target;
                Boolean canViewPendingMembersAndInvites = (Boolean) payload;
                Boolean value = (Boolean) object;

                return androidx.lifecycle.b0_2.b(viewModel.pendingMembers.source, new CompositeCallback(canViewPendingMembersAndInvites, value, 1));
        }
    }

    @Override
    public final Object execute() {
        // Kind 4 sends the message request. Any other kind marks every map entry failed with the
        // invalid-payload type, passing its Integer value and String key, and returns null.
        switch (kind) {
            case 4:

                ConversationRepository repository = (ConversationRepository) target;
                MessageRequest messageRequest = (MessageRequest) payload;

                return repository.remote.send(messageRequest);
            default:

                ConversationRepository repository2 = (ConversationRepository) target;
                Map orders = (Map) payload;

                for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
                    repository2.store.fail(((Integer) entry.getValue()).intValue(), PayloadCodes.PayloadType.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public final Object createSurfaceName(futures.CallbackFuture.ResultHolder completer) {
        AtomicReference reference = (AtomicReference) target;
        String prefix = (String) payload;
        // Publishes the completer through the shared reference before returning the name, e.g.
        // prefix "preview" gives "preview-Surface".
        reference.set(completer);
        return prefix + "-Surface";
    }

    @Override
    public final void accept(ITransaction iTransaction) {
        SentryTracer.b((SentryTracer) target, (Scope) payload, iTransaction);
    }

    @Override
    public final void handleIntent(IntentHandler localIntentHandler) {
        EnhancedIntentService service = (EnhancedIntentService) target;
        Intent intent = (Intent) payload;
        int ignored = EnhancedIntentService.f;
        service.a(intent);
    }
}
