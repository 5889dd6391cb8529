/*
 * Runs GET and POST requests off the calling thread through CompletableFuture.supplyAsync, which
 * uses the common fork-join pool. Any exception becomes a response with status 500 and the
 * exception message, so the futures complete normally and never exceptionally.
 */
package com.wellalia.http;

import java.util.concurrent.CompletableFuture;

public class HttpManager {
    
    public CompletableFuture<HttpResponse> getAsync(String url) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return HttpRequest.get(url);
            } catch (Exception e) {
                return new HttpResponse(500, "Error: " + e.getMessage());
            }
        });
    }
    
    public CompletableFuture<HttpResponse> postAsync(String url, String body) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return HttpRequest.post(url, body);
            } catch (Exception e) {
                return new HttpResponse(500, "Error: " + e.getMessage());
            }
        });
    }
}
