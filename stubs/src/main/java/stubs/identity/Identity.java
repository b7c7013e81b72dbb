// Stand-in for the sign-in services' user directory (Google, Amplify/Cognito, AppAuth): one user list, unsigned JWT-shaped id tokens.
package stubs.identity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The users come from the "users" array of the JSON file that the system property
 * netcountable.users names (none when it is unset); add() adds more. An id token is
 * header.payload.signature with a fixed signature, its payload carrying email, name and exp.
 */
public final class Identity {
    public static final String USERS_PROPERTY = "netcountable.users";

    public static class User {
        public String email;
        public String password;
        public String name;
        public boolean confirmed = true;
        public String confirmationCode;
        /**
         * Google's silent sign-in answers SIGN_IN_REQUIRED until the user signs in on the screen,
         * and Cognito renews no expired token of this user.
         */
        public boolean signInRequired;
        /** Google's silent sign-in answers INVALID_ACCOUNT. */
        public boolean invalidAccount;
        /** How long this user's id tokens last; 3600 when not set, below zero for expired ones. */
        public long tokenSeconds;
    }

    private static class UserFile {
        User[] users;
    }

    private static Map<String, User> users;

    private Identity() {
    }

    private static synchronized Map<String, User> users() {
        if (users == null) {
            users = new LinkedHashMap<>();
            String path = System.getProperty(USERS_PROPERTY);
            if (path != null) {
                try (Reader reader = new FileReader(path, StandardCharsets.UTF_8)) {
                    UserFile file = new Gson().fromJson(reader, UserFile.class);
                    if (file != null && file.users != null) {
                        for (User user : file.users) {
                            users.put(user.email.toLowerCase(), user);
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + path, e);
                }
            }
        }
        return users;
    }

    public static synchronized User add(String email, String password, String name) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.name = name;
        users().put(email.toLowerCase(), user);
        return user;
    }

    public static synchronized User find(String email) {
        return email == null ? null : users().get(email.toLowerCase());
    }

    /** The user whose email and password these are, or null. */
    public static User check(String email, String password) {
        User user = find(email);
        return user != null && user.password != null && user.password.equals(password) ? user : null;
    }

    public static String idToken(User user) {
        long seconds = user.tokenSeconds == 0 ? 3600 : user.tokenSeconds;
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", user.email);
        payload.addProperty("email", user.email);
        payload.addProperty("name", user.name);
        payload.addProperty("exp", System.currentTimeMillis() / 1000 + seconds);
        // Id tokens get the header alg none and the fixed third part "unsigned", unlike the id
        // tokens that Google Sign-In and Cognito issue, which carry a real signature that clients
        // can check against the issuer's published keys.
        return part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(payload.toString()) + ".unsigned";
    }

    /** Whether a token that idToken made has expired (one without an expiry counts as expired). */
    public static boolean expired(String idToken) {
        String exp = claim(idToken, "exp");
        return exp == null || Long.parseLong(exp) * 1000 <= System.currentTimeMillis();
    }

    /** A claim of a token that idToken made, or null. */
    public static String claim(String idToken, String name) {
        try {
            // The payload is decoded without looking at the signature part, so this reads the
            // claims of any three-part token.
            String json = new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8);
            JsonObject payload = new Gson().fromJson(json, JsonObject.class);
            return payload.has(name) ? payload.get(name).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
