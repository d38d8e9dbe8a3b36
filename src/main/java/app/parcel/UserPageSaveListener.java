/*
 * Handles two clicks on the user page, chosen by a mode fixed at construction. Mode 0 ends
 * introduction editing and saves the text. Any other mode opens the relationship list, exactly as
 * UserPageRelationshipListener's mode 0 does. The save path first restores the same views as the
 * cancel path. It then reads the input's text and passes it, with a UserBioUpdateCallback, to the
 * view model's updateDescription.
 */
package app.parcel;

import android.content.Intent;
import android.view.View;

import cn.cyratia.mew.base.BaseViewModel;
import cn.cyratia.mew.databinding.ActivityUserPageBinding;
import cn.cyratia.mew.ui.user.RelationshipActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;
import cn.cyratia.mew.ui.user.UserPageViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Mode 0 saves the edited introduction, any other mode opens the relationship list page
 */
public final class UserPageSaveListener implements View.OnClickListener {

    public final int mode;
    public final UserPageActivity activity;

    /**
     * @param activity the user page activity
     * @param mode     the action to run on click
     */
    public UserPageSaveListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                UserPageActivity activity = this.activity;

                VdsAgent.lambdaOnClick(v);

                // The cancel and confirm buttons are hidden and the edit button and label are
                // shown again, so the page leaves edit mode before the update is requested.
                View view2 = activity.getBinding().introductionCancel;
                view2.setVisibility(View.GONE);

                VdsAgent.onSetViewVisibility(view2, 8);

                View view3 = activity.getBinding().introductionConfirm;
                view3.setVisibility(View.GONE);

                VdsAgent.onSetViewVisibility(view3, 8);

                activity.getBinding().introductionEdit.setVisibility(View.VISIBLE);

                View view5 = activity.getBinding().introductionLabel;
                view5.setVisibility(View.VISIBLE);

                VdsAgent.onSetViewVisibility(view5, 0);

                ((ActivityUserPageBinding) activity
                    .getBinding()).introductionInput.setEnabled(false);
                ((ActivityUserPageBinding) activity
                    .getBinding()).introductionInput.setMinLines(0);
                // getViewModel is used here as the base type, so it is cast to UserPageViewModel
                // before updateDescription is called.
                BaseViewModel viewModel = activity
                    .getViewModel();
                // The text is read after the input is disabled; disabling does not change its
                // content, so whatever was typed is what gets sent.
                String newBio = String.valueOf(((ActivityUserPageBinding) activity
                    .getBinding()).introductionInput.getText());
                // The callback is built around the activity, so the update's result is handled in
                // terms of this page.
                UserBioUpdateCallback callback = new UserBioUpdateCallback(activity);
                ((UserPageViewModel) viewModel).updateDescription(newBio, callback);
                return;

            default:
                UserPageActivity activity2 = this.activity;

                VdsAgent.lambdaOnClick(v);

                // The id is passed under intent_user_id, the same key as in
                // UserPageRelationshipListener.
                String userId = activity2.getUserId();
                Intent intent = new Intent(activity2, RelationshipActivity.class);
                intent.putExtra("intent_user_id", userId);
                activity2.startActivity(intent);
                return;
        }
    }
}
