/*
 * Runs one setup question screen that offers the account name found on the device as one answer
 * and a different account, entered with an invite code, as the other. onCreate reads the account
 * name (stored name first, then the last Google sign-in) and wires every button to onClick, which
 * switches on the view id. Choosing the current account moves on to ScreenshotQuestionActivity
 * with this activity's extras. Choosing another account opens a dialog for an email and an invite
 * code, whose close and add-device buttons also route back through onClick, which reads the fields
 * from the dialog held in inviteDialog.
 */
package com.drariren.netcountable.activities.setup.questions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.drariren.netcountable.R;
import com.drariren.netcountable.common.SetupFlow;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputEditText;

import app.netcountable.util.AccountNameStore;
import app.ui.util.ViewUtils;
import lib.async.core.TaskRunner;

public class AccountQuestionActivity extends BaseQuestionActivity implements View.OnClickListener {
    /**
     * Null until the other-account answer is first chosen; after that it holds the most recently
     * built invite dialog, whose text fields the close and submit cases look up.
     */
    private Dialog inviteDialog;
    /**
     * Taken from AccountNameStore, falling back to the last Google sign-in when the stored name is
     * null or empty. It can remain null if neither source has one.
     */
    private String accountName;

    /**
     * Focus is requested before the keyboard because the input method shows only for a view that
     * currently has focus; SHOW_IMPLICIT marks the request as not explicitly made by the user.
     */
    private void focusAndShowKeyboard(TextInputEditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showInviteDialog() {

        // A new Dialog is built on each call and assigned to inviteDialog, replacing any earlier
        // reference.
        inviteDialog = new Dialog(this);
        inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inviteDialog.setContentView(R.layout.dialog_invite_code);
        // Not cancelable, so the back key and outside touches leave it open; the dismiss calls in
        // onClick close it.
        inviteDialog.setCancelable(false);

        // The attributes are edited on a local copy and take effect only when written back to the
        // window after show(), making the dialog full width and as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(inviteDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView msg = inviteDialog.findViewById(R.id.invite_code_generation_id);
        // LinkMovementMethod makes links in this message respond to taps.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        ImageButton closeButton = inviteDialog.findViewById(R.id.bt_close);
        // Both dialog buttons use the activity as listener, so their clicks arrive in onClick
        // under the bt_close and submit_invite_code_add_device cases.
        closeButton.setOnClickListener(this);

        AppCompatButton addDeviceButton = inviteDialog.findViewById(R.id.submit_invite_code_add_device);
        addDeviceButton.setOnClickListener(this);

        TextInputEditText emailAddress = inviteDialog.findViewById(R.id.account_email);
        TextInputEditText inviteCode = inviteDialog.findViewById(R.id.invite_code);

        // Done on the email field moves focus to the code field; returning true consumes the
        // action, while any other action returns false and gets default handling.
        emailAddress.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                inviteCode.requestFocus();
                return true;
            }
            return false;
        });

        inviteCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done on the code field simulates a tap on add-device, so submitting from the
                // keyboard goes through the same validation in onClick.
                addDeviceButton.performClick();
                return true;
            }
            return false;
        });

        inviteDialog.show();
        inviteDialog.getWindow().setAttributes(layoutParams);
        // Posted so that focus and the keyboard request run after the dialog shown above has been
        // attached and laid out.
        emailAddress.post(() -> {
            focusAndShowKeyboard(emailAddress);
        });

    }

    @Override
    public void onClick(View view) {
        // Every case returns early except submit_invite_code_add_device, which breaks out so the
        // code after the switch also runs.
        switch (view.getId()) {
            case R.id.back_button:
                SetupFlow.onBack(this);
                TaskRunner.DEFAULT.runInBackground(() -> {
                }, (ex) -> {
                    ex.printStackTrace();
                });

                // After SetupFlow.onBack, the activity handles the back press as the system back
                // key would.
                this.onBackPressed();
                return;
            case R.id.not_sure_how_to_answer:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.account_help_question_title));
                // The help text is a format string filled with the account name, left empty when
                // none was found.
                builder.setMessage(String.format(getString(R.string.account_help_question_text), accountName == null ? "" : accountName));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog helpDialog = builder.create();
                helpDialog.show();
                return;

            case R.id.currentAccount:
                // The current intent's extras are copied into the next screen's intent so the next
                // question receives them; this activity is not finished and stays on the back
                // stack.
                Intent intent = new Intent(AccountQuestionActivity.this, ScreenshotQuestionActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                return;

            case R.id.otherAccount:
                showInviteDialog();
                return;
            case R.id.bt_close:
                if (inviteDialog != null) {
                    inviteDialog.dismiss();
                    ViewUtils.hideKeyboard(this);
                }
                return;
            case R.id.submit_invite_code_add_device:
                if (inviteDialog != null) {
                    TextInputEditText emailTextField = inviteDialog.findViewById(R.id.account_email);
                    TextInputEditText invitationCodeTextField = inviteDialog.findViewById(R.id.invite_code);
                    String email = emailTextField.getText().toString().trim();
                    String code = invitationCodeTextField.getText().toString().trim();

                    // Both values were trimmed first, so a field holding only spaces, e.g. "  "
                    // becoming "", counts as missing and shows the toast instead of calling
                    // addDevice.
                    if (email.length() > 0 && code.length() > 0) {
                        addDevice(email, code);
                        ViewUtils.hideKeyboard(this);

                        inviteDialog.dismiss();
                    } else {
                        Toast.makeText(this, "account and invite code required", Toast.LENGTH_LONG).show();
                        // Keep the dialog open so the missing fields can be filled in
                        return;
                    }
                }
                break;
            default:
                return;
        }

        // Reached only from the submit case; with both fields filled the dialog was already
        // dismissed above, and with no dialog built the null check skips this.
        if (inviteDialog != null) {
            inviteDialog.dismiss();
            ViewUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_account_question);

        // The result feeds both the current-account button label below and the help dialog text.
        accountName = AccountNameStore.getAccountName(this);
        if (accountName == null || accountName.equals("")) {
            GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);
            if (googleAccount != null) {
                accountName = googleAccount.getEmail();
            }
        }

        AppCompatButton currentAccount = findViewById(R.id.currentAccount);
        currentAccount.setOnClickListener(this);
        currentAccount.setText(accountName);

        View otherAccount = findViewById(R.id.otherAccount);
        otherAccount.setOnClickListener(this);

        View back = findViewById(R.id.back_button);
        back.setOnClickListener(this);

        TextView notSure = findViewById(R.id.not_sure_how_to_answer);
        notSure.setClickable(true);
        notSure.setOnClickListener(this);
    }
}
