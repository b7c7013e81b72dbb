// Stand-in for the AWS API Gateway client factory: each annotated call of a client interface becomes
// a plain HTTP request (JSON through gson) to the base URL in the system property netcountable.api,
// or to the interface's @Service endpoint when that is unset.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.services.clock.ClockOffsetManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ApiClientFactory {
    private final Gson gson = new Gson();

    /**
     * The provider is ignored, so requests carry no SigV4 Authorization header, unlike the real
     * factory, which signs each call.
     */
    public ApiClientFactory credentialsProvider(CognitoCredentialsProvider credentialsProvider) {
        return this;
    }

    public ApiClientFactory region(String region) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> clientClass) {
        String endpoint = clientClass.getAnnotation(Service.class).endpoint();
        return (T) Proxy.newProxyInstance(clientClass.getClassLoader(), new Class<?>[]{clientClass},
                (proxy, method, args) -> invoke(endpoint, method, args));
    }

    private Object invoke(String endpoint, Method method, Object[] args) {
        Operation operation = method.getAnnotation(Operation.class);
        // Calls without @Operation, such as execute(ApiRequest), throw here; the real client runs
        // them.
        if (operation == null) {
            throw new UnsupportedOperationException(method.getName());
        }
        StringBuilder url = new StringBuilder(System.getProperty("netcountable.api", endpoint)).append(operation.path());
        Object body = null;
        char separator = '?';
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            // Every annotated argument goes to the query string whatever its location; the real
            // client puts path and header parameters in the path and headers.
            Parameter parameter = annotations[i].length > 0 ? (Parameter) annotations[i][0] : null;
            if (parameter == null) {
                body = args[i];
            } else if (args[i] != null) {
                url.append(separator).append(parameter.name()).append('=')
                        .append(URLEncoder.encode(String.valueOf(args[i]), StandardCharsets.UTF_8));
                separator = '&';
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(operation.method());
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Amz-Date", signingTime());
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw error(text, status);
            }
            return method.getReturnType() == void.class || text.isEmpty() ? null : gson.fromJson(text, method.getGenericReturnType());
        } catch (IOException e) {
            throw new ApiClientException(e.getMessage(), e);
        }
    }

    private static ApiClientException error(String text, int status) {
        String message = text;
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject() && json.getAsJsonObject().has("message")) {
                message = json.getAsJsonObject().get("message").getAsString();
            }
        } catch (RuntimeException notJson) {
            // the body itself is the message
        }
        ApiClientException exception = new ApiClientException(message);
        exception.setStatusCode(status);
        return exception;
    }

    /** The request's signing time: the device clock plus the offset ClockOffsetManager learned. */
    private static String signingTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ClockOffsetManager.getMillisWithOffset()));
    }
}
