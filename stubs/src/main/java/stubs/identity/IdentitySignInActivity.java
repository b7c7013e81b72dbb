// Stand-in for a sign-in provider's own page (Google, Amplify's hosted UI, an OAuth provider): email and password.
package stubs.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Signs a user of Identity in. On success it finishes with RESULT_OK and the email in EXTRA_EMAIL,
 * or, when started with a PendingIntent in EXTRA_COMPLETION, sends that with the email filled in.
 * Back cancels.
 */
public class IdentitySignInActivity extends Activity {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_COMPLETION = "completion";

    private EditText email;
    private EditText password;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = field(layout, android.R.id.text1, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        password = field(layout, android.R.id.text2, "Password", InputType.TYPE_TEXT_VARIATION_PASSWORD);
        message = new TextView(this);
        message.setId(android.R.id.message);
        layout.addView(message);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(signIn);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, int id, String hint, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(field);
        return field;
    }

    private void signIn() {
        Identity.User user = Identity.check(email.getText().toString().trim(), password.getText().toString());
        if (user == null) {
            message.setText("Wrong email or password");
            return;
        }
        if (!user.confirmed) {
            message.setText("This account is not confirmed yet");
            return;
        }
        // The result carries only the email, unlike an OAuth provider's redirect, which returns an
        // authorization code or tokens that the app must then exchange or verify.
        Intent result = new Intent().putExtra(EXTRA_EMAIL, user.email);
        PendingIntent completion = getIntent().getParcelableExtra(EXTRA_COMPLETION);
        if (completion != null) {
            try {
                completion.send(this, 0, result);
            } catch (PendingIntent.CanceledException e) {
                message.setText("The app no longer waits for this sign-in");
                return;
            }
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
