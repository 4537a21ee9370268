// Stand-in for com.algolia.search.saas.AbstractClient (Algolia's Android client, not served here;
// its Places service is gone). It keeps the hosts it is given but reaches no server: the places
// query (POST /1/places/query, body {"params": "<url-encoded parameters>"}) is answered from the
// city list this stand-in ships (places-cities.json: name and zip code). Cities whose name starts
// with the "query" parameter (ignoring case) come first in the list's order, at most "hitsPerPage"
// of them (20 when unset), as hits of the form {"locale_names": [name], "postcode": [zip]}.
package com.algolia.search.saas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractClient {
    private static JSONArray cities;

    private final String applicationID;
    private final String apiKey;
    private List<String> readHosts;
    private List<String> writeHosts;

    protected AbstractClient(String applicationID, String apiKey, String[] readHosts, String[] writeHosts) {
        // The stub keeps the application ID and API key but never sends them, unlike Algolia's
        // client, which passes them as request headers.
        this.applicationID = applicationID;
        this.apiKey = apiKey;
        if (readHosts != null) setReadHosts(readHosts);
        if (writeHosts != null) setWriteHosts(writeHosts);
    }

    public void setReadHosts(String... hosts) {
        if (hosts.length == 0) throw new IllegalArgumentException("Hosts array cannot be empty");
        readHosts = Arrays.asList(hosts);
    }

    public void setWriteHosts(String... hosts) {
        if (hosts.length == 0) throw new IllegalArgumentException("Hosts array cannot be empty");
        writeHosts = Arrays.asList(hosts);
    }

    /**
     * Unlike Algolia's client, which sends each request over HTTPS to its hosts, this stub reaches
     * no host: it answers only /1/places/query, from the bundled city list, and throws a 404
     * AlgoliaException for any other path.
     */
    public JSONObject postRequest(String url, Map<String, String> urlParameters, String json, boolean readOperation, Object requestOptions) throws AlgoliaException {
        if (readHosts == null || readHosts.isEmpty()) throw new AlgoliaException("No host to reach", 0);
        if (!"/1/places/query".equals(url)) throw new AlgoliaException("Not found: " + url, 404);
        try {
            Map<String, String> params = AbstractQuery.parseParams(new JSONObject(json).optString("params"));
            String query = params.containsKey("query") ? params.get("query") : "";
            int hitsPerPage = params.containsKey("hitsPerPage") ? Integer.parseInt(params.get("hitsPerPage")) : 20;
            String prefix = query.toUpperCase(Locale.ROOT);
            JSONArray all = cities();
            JSONArray hits = new JSONArray();
            int matching = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject city = all.getJSONObject(i);
                String name = city.getString("name");
                if (!name.toUpperCase(Locale.ROOT).startsWith(prefix)) continue;
                matching++;
                if (hits.length() < hitsPerPage) {
                    hits.put(new JSONObject()
                            .put("locale_names", new JSONArray().put(name))
                            .put("postcode", new JSONArray().put(city.getString("zipCode")))
                            .put("is_city", true));
                }
            }
            return new JSONObject().put("hits", hits).put("nbHits", matching).put("query", query)
                    .put("params", AbstractQuery.buildParams(params));
        } catch (JSONException | NumberFormatException e) {
            throw new AlgoliaException("Bad request: " + e.getMessage(), 400);
        }
    }

    private static synchronized JSONArray cities() throws JSONException {
        if (cities == null) {
            try (InputStream in = AbstractClient.class.getResourceAsStream("places-cities.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                cities = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return cities;
    }

    /** A request of this client, run in the background by start(). */
    public abstract class AsyncTaskRequest extends FutureRequest {
        protected AsyncTaskRequest(CompletionHandler completionHandler) {
            super(completionHandler);
        }
    }
}
