package app.auth;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the sign-in screens.
 */
public abstract class SignInActivity extends AppCompatActivity {
}
