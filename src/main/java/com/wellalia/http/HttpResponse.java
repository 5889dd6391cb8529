package com.wellalia.http;

/**
 * A status code and the body text of an HTTP reply.
 */
public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /**
     * True for any 2xx code.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
