// Stand-in for the AWS S3 client: reads an object's headers and downloads it over plain HTTP from
// <base>/<bucket>/<key>, the base being the system property netcountable.api (the backend
// replacement serves the files there).
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AmazonS3Client {

    /**
     * The credentials are ignored, so requests go unsigned, unlike the SDK's client.
     */
    public AmazonS3Client(CognitoCredentialsProvider credentialsProvider) {
    }

    public ObjectMetadata getObjectMetadata(String bucketName, String key) {
        HttpURLConnection connection = open("HEAD", bucketName, key);
        return new ObjectMetadata(connection.getHeaderFields());
    }

    public ObjectMetadata getObject(GetObjectRequest request, File destination) {
        HttpURLConnection connection = open("GET", request.getBucketName(), request.getKey());
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to store the object: " + e.getMessage(), e);
        }
        return new ObjectMetadata(connection.getHeaderFields());
    }

    private static HttpURLConnection open(String method, String bucketName, String key) {
        try {
            URL url = new URL(System.getProperty("netcountable.api", "https://s3.example") + "/" + bucketName + "/" + key);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            // An error status gives a plain AmazonClientException here; the SDK throws
            // AmazonS3Exception, which carries the status code.
            if (connection.getResponseCode() >= 400) {
                throw new AmazonClientException("S3 answered " + connection.getResponseCode() + " for " + key);
            }
            return connection;
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }
}
