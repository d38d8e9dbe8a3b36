/*
 * Routes three kinds of taps on the node home screen, chosen by the action code given at
 * construction. Code 0 opens thought composing after a permission check. Code 1 opens the upgrade
 * web page through the fragment's result launcher, and any other value finishes the host activity.
 * Each branch reads the fragment and its view model at click time, so the listener keeps no state
 * beyond the fragment and the code.
 */
package app.node.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.cyratia.mew.core.ZonePermission;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodeQuestion;
import cn.cyratia.mew.ui.foundation.webview.BasicWebViewActivity;
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity;
import cn.cyratia.mew.ui.node.home.NodeHomeFragment;
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.profile.SnackbarController;

import toast.ToastHelper;


import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NodeHomeActionClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 falls to the default branch, which closes the activity.
     */
    public final int action;
    public final NodeHomeFragment fragment;

    public NodeHomeActionClickListener(NodeHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        List<NodeQuestion> list;
        NodeQuestion question;
        Context context;
        switch (this.action) {
            case 0:
                NodeHomeFragment fragment = this.fragment;
                NodeHomeFragment.Companion companion = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Analytics.logEvent("open_compose", "compose", "fab", null, 8);
                // Composing is offered only once the node search flow has items; with an empty
                // list the tap ends after the analytics event.
                if (!fragment.getViewModel().nodeSearchFlow.getGetItems().isEmpty()) {
                    Intent intent = null;
                    ZonePermission permission = fragment.getViewModel().createThoughtPermission.getValue();
                    // Maps the permission to a branch number: null gives -1, ALLOW 1, TIER 2,
                    // GUEST 3, anything else 0. Only 1, 2 and 3 lead anywhere, so -1 and 0 end
                    // silently.
                    int mapped = permission == null ? -1 : permission == ZonePermission.ALLOW ? 1 : permission == ZonePermission.TIER ? 2 : permission == ZonePermission.GUEST ? 3 : 0;
                    if (mapped != 1) {
                        if (mapped != 2) {
                            // GUEST shows an error snackbar for 1500 ms when the fragment can host
                            // one; no screen opens either way.
                            if (mapped == 3) {
                                SnackbarController snackbarController = ToastHelper.snackbarOrNull(fragment);
                                if (snackbarController != null) {
                                    snackbarController.showError("需加入该据点后才可进行发布", 1500L);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        Node node = fragment.getViewModel().nodeLiveData.getValue();
                        // TIER opens the node application screen with the first of the node's
                        // speak questions. If the node, the context, the question list or its
                        // first entry is missing, nothing opens.
                        if (node != null && (context = fragment.getContext()) != null && (list = node.getSpeakQuestions()) != null && (question = kotlin.collections.CollectionsKt.firstOrNull(list)) != null) {
                            fragment.startActivity(NodeApplicationActivity.createIntent(context, node.getId(), question));
                            return;
                        }
                        return;
                    }
                    // ALLOW builds a compose intent in mode 0 that carries the node id and the
                    // currently selected topic.
                    Context context2 = fragment.getContext();
                    if (context2 != null) {
                        ThoughtComposeActivity.Companion companion3 = ThoughtComposeActivity.Companion;
                        String nodeId = fragment.getNodeId();
                        String selectedTopic = fragment.getSelectedTopic();
                        intent = new Intent(context2, ThoughtComposeActivity.class);
                        intent.putExtra("intent_mode", 0);
                        intent.putExtra("intent_node_id", nodeId);
                        intent.putExtra("intent_topic_id", selectedTopic);
                    }
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case 1:
                NodeHomeFragment fragment2 = this.fragment;
                NodeHomeFragment.Companion companion4 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Analytics.logEvent("manage_centrl_upgrade_click", null, null, null, 14);
                Intent intent2 = new Intent(fragment2.getContext(), BasicWebViewActivity.class);
                // Only a relative path is passed; for example node id abc gives /n/abc/upgrade.
                intent2.putExtra("intent_url", new StringBuilder("/n/").append(fragment2.getNodeId()).append("/upgrade").toString());
                // Launching through the result launcher delivers the page's result to that
                // launcher's callback in the fragment.
                fragment2.getResultLauncher().launch(intent2);
                return;
            default:
                Fragment fragment3 = this.fragment;
                NodeHomeFragment.Companion companion5 = NodeHomeFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                // getActivity returns null once the fragment is detached, and then the tap is
                // ignored.
                Activity activity = fragment3.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
        }
    }
}
