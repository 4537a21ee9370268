// Stand-in for com.algolia.search.saas.AbstractQuery (Algolia's Android client, not served here):
// a query's parameters as strings, and their URL-encoded form.
package com.algolia.search.saas;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractQuery {
    public final Map<String, String> parameters;

    protected AbstractQuery() {
        parameters = new LinkedHashMap<>();
    }

    protected AbstractQuery(AbstractQuery other) {
        parameters = new LinkedHashMap<>(other.parameters);
    }

    /** The parameters as name=value pairs joined by '&', both sides URL-encoded. */
    public static String buildParams(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    /** The reverse of buildParams. */
    static Map<String, String> parseParams(String params) {
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            parameters.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return parameters;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
