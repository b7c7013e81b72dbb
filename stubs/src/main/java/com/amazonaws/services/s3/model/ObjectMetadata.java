// Stand-in for the AWS S3 client's object metadata: the object's HTTP headers, read by name.
package com.amazonaws.services.s3.model;

import java.util.List;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, List<String>> headers;

    /**
     * The SDK's ObjectMetadata has a no-argument constructor.
     */
    public ObjectMetadata(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /** The raw value of one header, e.g. "Last-Modified"; null when the object has none. */
    public String getRawMetadataValue(String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
