/*
 * Handles two clicks on the user page, chosen by a mode fixed at construction. Mode 0 opens the
 * relationship list for the page's user. Any other mode cancels introduction editing. Cancelling
 * reverses the edit mode set up by UserPageMoreListener: it hides cancel and confirm, shows the
 * edit button and the label, then disables the input and resets its minimum lines to 0. Nothing is
 * sent to the view model, and the input's text is left as typed.
 */
package app.parcel;

import android.content.Intent;
import android.view.View;

import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.databinding.ActivityUserPageBinding;
import cn.cyratia.mew.ui.user.RelationshipActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Mode 0 opens the relationship list page, any other mode cancels editing the introduction
 */
public final class UserPageRelationshipListener implements View.OnClickListener {

    public final int mode;
    public final UserPageActivity activity;

    /**
     * @param activity the user page activity
     * @param mode     the action to run on click
     */
    public UserPageRelationshipListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                UserPageActivity activity = this.activity;

                VdsAgent.lambdaOnClick(v);

                String userId = activity.getUserId();
                Intent intent = new Intent(activity, RelationshipActivity.class);
                // This key must match what RelationshipActivity looks up; UserPageSaveListener's
                // other mode passes the id under the same key.
                intent.putExtra("intent_user_id", userId);
                activity.startActivity(intent);
                return;

            default:
                BaseActivity activity2 = this.activity;

                // The click is passed to VdsAgent before any view changes, as in every listener
                // here.
                VdsAgent.lambdaOnClick(v);

                // The buttons are hidden before the edit button and label are shown, the reverse
                // of the edit-mode switch.
                View view2 = ((ActivityUserPageBinding) activity2.getBinding()).introductionCancel;
                view2.setVisibility(View.GONE);

                VdsAgent.onSetViewVisibility(view2, 8);

                View view3 = ((ActivityUserPageBinding) activity2.getBinding()).introductionConfirm;
                view3.setVisibility(View.GONE);

                VdsAgent.onSetViewVisibility(view3, 8);

                ((ActivityUserPageBinding) activity2.getBinding()).introductionEdit.setVisibility(View.VISIBLE);

                View view5 = ((ActivityUserPageBinding) activity2.getBinding()).introductionLabel;
                view5.setVisibility(View.VISIBLE);

                VdsAgent.onSetViewVisibility(view5, 0);

                ((ActivityUserPageBinding) activity2
                    .getBinding()).introductionInput.setEnabled(false);
                ((ActivityUserPageBinding) activity2
                    .getBinding()).introductionInput.setMinLines(0);
                return;
        }
    }
}
