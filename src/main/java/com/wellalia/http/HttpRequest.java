/*
 * Sends blocking GET and POST calls through one shared HttpClient and reduces each reply to its
 * status code and body text; both public methods only build the request and leave timeout, sending
 * and reading to send.
 */
package com.wellalia.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.time.Duration;

/**
 * Blocking HTTP calls; HttpManager runs them off the main thread.
 */
public class HttpRequest {

    /**
     * Used twice, as the client's connect timeout and as each request's own timeout in send, so a
     * stalled call ends with an exception after 10 seconds.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

    public static HttpResponse get(String url) throws IOException, InterruptedException {
        return send(java.net.http.HttpRequest.newBuilder(URI.create(url)).GET());
    }

    /**
     * Sends the body as plain text.
     */
    public static HttpResponse post(String url, String body) throws IOException, InterruptedException {
        return send(java.net.http.HttpRequest.newBuilder(URI.create(url))
            .header("Content-Type", "text/plain; charset=UTF-8")
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)));
    }

    private static HttpResponse send(java.net.http.HttpRequest.Builder builder) throws IOException, InterruptedException {
        // Any status, 4xx and 5xx included, comes back as a response rather than an exception.
        java.net.http.HttpResponse<String> response = CLIENT.send(builder.timeout(TIMEOUT).build(),
            java.net.http.HttpResponse.BodyHandlers.ofString());
        return new HttpResponse(response.statusCode(), response.body());
    }
}
