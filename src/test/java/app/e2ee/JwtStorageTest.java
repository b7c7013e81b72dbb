/*
 * Checks that JwtStorage round-trips a token. A load before any save returns null, a saved token
 * loads back as the same string with its expiry, and saving an unparsable string makes the next
 * load return null.
 */
package app.e2ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.auth0.android.jwt.JWT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class JwtStorageTest {

    @Test
    public void savedTokenLoadsBackWithItsExpiry() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(JwtStorage.loadJwt(context));

        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"sub\":\"a\",\"exp\":1700000000}".getBytes(StandardCharsets.UTF_8));
        String token = "eyJhbGciOiJub25lIn0." + payload + ".";
        JwtStorage.saveJwt(context, token);
        JWT jwt = JwtStorage.loadJwt(context);
        // The exp claim is in seconds, so 1700000000 becomes 1700000000000 milliseconds in
        // getExpiresAt.
        assertEquals(1700000000000L, jwt.getExpiresAt().getTime());
        assertEquals(token, jwt.toString());

        JwtStorage.saveJwt(context, "not-a-token");
        assertNull(JwtStorage.loadJwt(context));
    }
}
