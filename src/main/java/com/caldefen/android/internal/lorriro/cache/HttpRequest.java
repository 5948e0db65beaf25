package com.caldefen.android.internal.lorriro.cache;

/**
 * One cached request of the SDK: the endpoint it goes to (which is also its type), the body and
 * the HTTP method, kept in the database until it was sent.
 */
public class HttpRequest {

    /** HTTP methods a cached request can use; the index is what the database stores. */
    public enum HttpMethod {
        GET(0), POST(1), PUT(2), DELETE(3);

        private final int index;

        HttpMethod(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Row id, -1 until the request is stored. */
    public long id = -1;
    /** The endpoint path; ProcessHttpRequestIntentService picks the sender by it. */
    public String type;
    public String payload;
    public int method;
    /** How many times the request was taken from the queue. */
    public int count;

    public HttpRequest(String url, String payload, int method) {
        this.type = url;
        this.payload = payload;
        this.method = method;
    }
}
