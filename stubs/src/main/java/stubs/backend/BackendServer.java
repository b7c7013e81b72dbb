// Backend replacement: a small HTTP server on 127.0.0.1 that serves the backend operations the app
// calls (and the files the S3 stand-in fetches) from an in-memory store, optionally seeded from JSON.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import stubs.identity.Identity;

/**
 * The store is one JSON object:
 * <pre>
 * accounts     {accountId: {accountId, altAccountId, email, createdTimestamp,
 *                           accountSettings: {premium}, e2eeActions: [], identities: []}}
 * devices      {deviceUUID: {accountId, deviceName, deviceType, ... any AccountResponse field}}
 * inviteCodes  {code: accountId}
 * addRequests  {accountId: {deviceUUID: request}}
 * ratings      {"website"|"app": {key: bucket}}
 * imageModel   {value: key to download, value2: key to date}
 * files        {"/bucket/key": {content, lastModified (epoch ms)}}
 * events, tamperReports, purchaseTokens: [what was posted, with its deviceUUID]
 * </pre>
 * A seed file holds any of these (other keys are left alone). Premium is never seeded nor bought:
 * only {@link #setPremium} sets it.
 */
public class BackendServer {
    private static final long SKEW_LIMIT = 5 * 60 * 1000;
    private static final String[] OBJECTS = {"accounts", "devices", "inviteCodes", "addRequests", "ratings", "files"};
    private static final String[] LISTS = {"events", "tamperReports", "purchaseTokens"};
    private static final String DEVICE_DEFAULTS = "{deleted: false, wifiUploadOnly: false, imagesPerMonth: 1000,"
            + " blurImages: 0, redactText: false, takeSnapshots: true, sensitivity: 2, alertWords: [],"
            + " autoPauseApps: [], featureFlagString: ''}";

    private final HttpServer server;
    private final JsonObject store;
    private long clockOffset;

    private BackendServer(HttpServer server, JsonObject store) {
        this.server = server;
        this.store = store;
        for (String name : OBJECTS) {
            if (!store.has(name)) {
                store.add(name, new JsonObject());
            }
        }
        for (String name : LISTS) {
            store.add(name, new JsonArray());
        }
        for (String accountId : obj("accounts").keySet()) {
            setPremium(accountId, 0);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port), seeded from the JSON file if one is named. */
    public static BackendServer start(int port, String seedPath) throws IOException {
        JsonObject seed = seedPath == null ? new JsonObject()
                : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(http, seed);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    /** Arguments: [port [seed file]]. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Backend replacement at http://127.0.0.1:" + backend.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live store, for a test to read what was posted. */
    public JsonObject store() {
        return store;
    }

    /** Moves this server's clock by the given milliseconds. */
    public synchronized void setClockOffset(long millis) {
        clockOffset = millis;
    }

    /** Premium until the given epoch milliseconds (0: none); only a test's own call sets it. */
    public synchronized void setPremium(String accountId, long until) {
        JsonObject settings = new JsonObject();
        settings.addProperty("premium", until);
        obj("accounts").getAsJsonObject(accountId).add("accountSettings", settings);
    }

    public synchronized void putFile(String path, byte[] content, long lastModified) {
        JsonObject file = new JsonObject();
        file.addProperty("content", new String(content, StandardCharsets.ISO_8859_1));
        file.addProperty("lastModified", lastModified);
        obj("files").add(path, file);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (obj("files").has(path)) {
                // Any method on a stored file's path reads it; S3 would replace the object on PUT
                // and remove it on DELETE.
                serveFile(exchange, method, path);
                return;
            }
            // Only the signing time is checked; AWS also verifies the request's Signature Version
            // 4 signature.
            checkSigningTime(exchange.getRequestHeaders().getFirst("X-Amz-Date"));
            String text = body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8);
            JsonElement answer = route(method + " " + path, query(exchange.getRequestURI().getRawQuery()),
                    JsonParser.parseString(text).getAsJsonObject());
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("message", failure.getMessage());
            send(exchange, failure.status, error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, ("{\"message\": \"Bad request: " + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String route, Map<String, String> query, JsonObject request) {
        switch (route) {
            case "GET /accounts":
                return accountResponse(device(query.get("deviceUUID")));
            case "PUT /accounts":
                return createAccount(request);
            case "PUT /accounts/inviteCode": {
                JsonElement accountId = obj("inviteCodes").get(str(request, "inviteCode"));
                // a code joins only the account it was made for: the email, when sent, must be that account's
                if (accountId == null || request.has("email")
                        && !str(request, "email").equalsIgnoreCase(str(account(accountId.getAsString()), "email"))) {
                    throw new Failure(404, "Invalid invite code");
                }
                obj("inviteCodes").remove(str(request, "inviteCode"));
                if (request.has("imageBlur")) {
                    request.add("blurImages", request.remove("imageBlur"));
                }
                request.addProperty("os", query.get("os"));
                return addDevice(account(accountId.getAsString()), query.get("deviceUUID"), request);
            }
            case "POST /devices/add":
                return addDevice(accountByEmail(str(request, "email")), str(request, "deviceUUID"), request);
            case "POST /devices/migrate": {
                device(str(request, "deviceUUID")).addProperty("identityId", str(request, "newIdentity"));
                return status("status", "success");
            }
            case "POST /devices/request/add":
                account(str(request, "accountId"));
                requests(str(request, "accountId")).add(query.get("deviceUUID"), request);
                return new JsonObject();
            case "GET /devices/request": {
                String uuid = query.get("deviceUUID");
                JsonObject device = obj("devices").getAsJsonObject(uuid);
                boolean added = device != null && query.get("accountId").equals(str(device, "accountId"));
                account(query.get("accountId"));
                return status("status", added ? "added" : requests(query.get("accountId")).has(uuid) ? "pending" : "none");
            }
            case "POST /devices/request/remove":
                account(str(request, "accountId"));
                requests(str(request, "accountId")).remove(query.get("deviceUUID"));
                return new JsonObject();
            case "GET /e2e":
                return status("jwt", e2eeJwt(device(query.get("deviceUUID")), query.get("forAccountId")));
            case "POST /events":
                return record("events", query, request);
            case "POST /tamper":
                record("tamperReports", query, request);
                return status("success", true);
            case "POST /googleplay/purchasetoken":
                request.addProperty("accountId", str(device(query.get("deviceUUID")), "accountId"));
                return record("purchaseTokens", query, request);
            case "GET /images/model":
                if (!store.has("imageModel")) {
                    throw new Failure(404, "No image model");
                }
                return store.get("imageModel");
            case "POST /images/batchCreatePresignedImageUploadUrl": {
                String uuid = str(request, "deviceUUID");
                device(uuid);
                JsonArray urls = new JsonArray();
                int count = request.has("images") ? request.getAsJsonArray("images").size() : 0;
                for (int i = 0; i < count; i++) {
                    // Unlike S3 presigned URLs, these carry no signature, and a PUT to one is
                    // answered with an error rather than stored.
                    urls.add("http://127.0.0.1:" + getPort() + "/uploads/" + uuid + "/" + UUID.randomUUID() + ".jpg");
                }
                JsonObject answer = new JsonObject();
                answer.add("urls", urls);
                return answer;
            }
            case "GET /ratings": {
                device(query.get("deviceUUID"));
                JsonObject ratings = obj("ratings").getAsJsonObject(query.get("type"));
                JsonElement bucket = ratings == null ? null : ratings.get(query.get("key"));
                return bucket == null ? new JsonObject() : status("bucket", bucket.getAsString());
            }
            default:
                throw new Failure(404, "No such operation: " + route);
        }
    }

    private JsonObject createAccount(JsonObject request) {
        String email = request.has("email") ? str(request, "email") : Identity.claim(str(request, "tokenId"), "email");
        if (email == null) {
            throw new Failure(400, "An email or an id token with one is required");
        }
        JsonObject account = findAccount(email);
        if (account == null) {
            account = new JsonObject();
            String accountId = UUID.randomUUID().toString();
            account.addProperty("accountId", accountId);
            account.addProperty("altAccountId", UUID.randomUUID().toString());
            account.addProperty("email", email);
            account.addProperty("createdTimestamp", now());
            account.add("e2eeActions", new JsonArray());
            account.add("identities", new JsonArray());
            obj("accounts").add(accountId, account);
            setPremium(accountId, 0);
        }
        return status("accountId", str(account, "accountId"));
    }

    private JsonObject addDevice(JsonObject account, String uuid, JsonObject request) {
        if (uuid == null) {
            throw new Failure(400, "deviceUUID is required");
        }
        JsonObject device = JsonParser.parseString(DEVICE_DEFAULTS).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            device.add(field.getKey(), field.getValue());
        }
        device.remove("email");
        device.remove("inviteCode");
        device.addProperty("accountId", str(account, "accountId"));
        obj("devices").add(uuid, device);
        return status("status", "success");
    }

    /** The account of the device, as AccountResponse has it: the device's fields and its account. */
    private JsonObject accountResponse(JsonObject device) {
        JsonObject response = device.deepCopy();
        String type = str(device, "deviceType");
        response.addProperty("adminDevice", "ADMIN".equals(type) || "OWNER".equals(type));
        response.add("account", account(str(device, "accountId")).deepCopy());
        return response;
    }

    /** An unsigned JWT for the account (by accountId or altAccountId), valid for an hour. */
    private String e2eeJwt(JsonObject device, String forAccountId) {
        boolean known = false;
        for (String accountId : obj("accounts").keySet()) {
            known |= accountId.equals(forAccountId) || str(account(accountId), "altAccountId").equals(forAccountId);
        }
        if (!known) {
            throw new Failure(404, "Account not found: " + forAccountId);
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", forAccountId);
        claims.addProperty("deviceAccountId", str(device, "accountId"));
        claims.addProperty("exp", now() / 1000 + 3600);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private JsonObject record(String list, Map<String, String> query, JsonObject request) {
        device(query.get("deviceUUID"));
        request.addProperty("deviceUUID", query.get("deviceUUID"));
        store.getAsJsonArray(list).add(request);
        return new JsonObject();
    }

    private void serveFile(HttpExchange exchange, String method, String path) throws IOException {
        JsonObject file = obj("files").getAsJsonObject(path);
        byte[] content = str(file, "content").getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(file.get("lastModified").getAsLong()).atZone(ZoneOffset.UTC)));
        if (method.equals("HEAD")) {
            // Sends no Content-Length or ETag, which an S3 HEAD response carries.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            // Labelled application/json by send, where S3 returns the object's stored
            // Content-Type.
            send(exchange, 200, content);
        }
    }

    /** Refuses a request signed more than 5 minutes off this server's clock, naming its own time. */
    private void checkSigningTime(String amzDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long signed;
        try {
            signed = format.parse(amzDate == null ? "" : amzDate).getTime();
        } catch (ParseException e) {
            throw new Failure(403, "Missing or malformed X-Amz-Date");
        }
        long server = now();
        if (signed < server - SKEW_LIMIT) {
            throw new Failure(403, "Signature expired: " + amzDate + " is now earlier than "
                    + format.format(new Date(server - SKEW_LIMIT)) + " (" + format.format(new Date(server)) + " - 5 min.)");
        }
        if (signed > server + SKEW_LIMIT) {
            throw new Failure(403, "Signature not yet current: " + amzDate + " is still later than "
                    + format.format(new Date(server + SKEW_LIMIT)) + " (" + format.format(new Date(server)) + " + 5 min.)");
        }
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private JsonObject obj(String name) {
        return store.getAsJsonObject(name);
    }

    private JsonObject requests(String accountId) {
        if (!obj("addRequests").has(accountId)) {
            obj("addRequests").add(accountId, new JsonObject());
        }
        return obj("addRequests").getAsJsonObject(accountId);
    }

    private JsonObject device(String uuid) {
        JsonObject device = uuid == null ? null : obj("devices").getAsJsonObject(uuid);
        if (device == null) {
            throw new Failure(404, "Device not found: " + uuid);
        }
        return device;
    }

    private JsonObject account(String accountId) {
        JsonObject account = accountId == null ? null : obj("accounts").getAsJsonObject(accountId);
        if (account == null) {
            throw new Failure(404, "Account not found: " + accountId);
        }
        return account;
    }

    private JsonObject findAccount(String email) {
        for (String accountId : obj("accounts").keySet()) {
            if (email.equalsIgnoreCase(str(account(accountId), "email"))) {
                return account(accountId);
            }
        }
        return null;
    }

    private JsonObject accountByEmail(String email) {
        JsonObject account = email == null ? null : findAccount(email);
        if (account == null) {
            throw new Failure(404, "No account for " + email);
        }
        return account;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject status(String name, Object value) {
        JsonObject answer = new JsonObject();
        if (value instanceof Boolean) {
            answer.addProperty(name, (Boolean) value);
        } else {
            answer.addProperty(name, String.valueOf(value));
        }
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
