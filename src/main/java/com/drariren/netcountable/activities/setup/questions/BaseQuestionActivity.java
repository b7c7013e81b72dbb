/*
 * Runs the invite code join as one background task that returns an OperationResult. Every failure,
 * whether from the invite call, the account fetch or the session setup, reaches onResult as an
 * exception and shows the same dialog. The loading panel is shown before the task and hidden in
 * onResult on both outcomes.
 */
package com.drariren.netcountable.activities.setup.questions;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.drariren.netcountable.R;
import com.drariren.netcountable.communicator.aws.account.model.StatusResponseModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;

import app.auth2.AuthManager;
import app.auth2.BackendCommunicator;
import app.auth2.TaskCallback;
import app.devices.ui.AddDeviceActivity;
import app.netcountable.util.NetCountableUtils;

/**
 * A setup question that can also join this device to another account with an invite code.
 */
public abstract class BaseQuestionActivity extends AddDeviceActivity {

    /**
     * Joins this device to the account of that email through its invite code, applies the account
     * to the settings and goes on as a device set up through the questions does. A refused code
     * shows the failure dialog.
     */
    protected void addDevice(final String email, final String inviteCode) {
        NetCountableUtils.showLoadingPanel(this);
        new AuthManager<Void, BackendCommunicator.OperationResult<AccountResponse>>(this).executeAsyncNoArg(new TaskCallback<Void, BackendCommunicator.OperationResult<AccountResponse>>() {
            @Override
            public BackendCommunicator.OperationResult<AccountResponse> executeInBackground(Context ctx, Void arg) {
                BackendCommunicator.OperationResult<StatusResponseModel> joined = BackendCommunicator.acceptInviteCode(ctx, email, inviteCode);
                BackendCommunicator.OperationResult<AccountResponse> result = new BackendCommunicator.OperationResult<>();
                if (joined.hasException()) {
                    // The invite's failure is copied into a fresh result because its value type
                    // differs from the account result's.
                    result.setException(joined.getException());
                    return result;
                }
                // The account is fetched only after the join succeeded.
                result = BackendCommunicator.getAccountResult(ctx);
                // The inherited applyAccountSession runs only on a fetched account. Its false
                // becomes an exception, so onResult treats it as a refusal too.
                if (!result.hasException() && !applyAccountSession(result.getValue())) {
                    result.setException(new RuntimeException("failure to setup device"));
                }
                return result;
            }

            @Override
            public void onResult(BackendCommunicator.OperationResult<AccountResponse> result) {
                NetCountableUtils.hideLoadingPanel();
                if (result.hasException()) {
                    // The dialog shows the exception's message as is, so backend failure text
                    // reaches the user unchanged.
                    new AlertDialog.Builder(BaseQuestionActivity.this)
                            .setTitle(R.string.invite_code_refused_title)
                            .setMessage(result.getException().getMessage())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                // Reached only when the join, the fetch and the session setup all succeeded.
                onDeviceJoined();
            }
        });
    }
}
