/*
 * Three ways to produce a U: from a body and an existing Response, from a string and an int, or
 * from a map.
 */
package app.request;

import java.util.Map;

import app.response.Response;

public interface ResponseFactory<U extends Response> {
    U withBody(String str, Response response);
    U withStatus(String str, int i);
    
    U create(Map<String, Object> map);
}
