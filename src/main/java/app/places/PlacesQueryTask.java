/*
 * Runs a Places search as an asynchronous Algolia request. run() encodes all query parameters into
 * a single params string, wraps it in a JSON body, and posts it to the Places query path; the JSON
 * response goes through the request machinery to the given callback.
 */
package app.places;

import app.auth.callbacks.CallbackDispatcher;

import com.algolia.search.saas.AlgoliaException;

import org.json.JSONException;
import org.json.JSONObject;

import com.algolia.search.saas.AbstractQuery;

public class PlacesQueryTask extends com.algolia.search.saas.AbstractClient.AsyncTaskRequest {
   public final PlacesClient client;
   public final PlacesQuery query;

   public PlacesQueryTask(PlacesClient client, CallbackDispatcher callback, PlacesQuery query) {
      // client.super binds this inner-class request to the client it runs against.
      client.super(callback);
      this.client = client;
      this.query = query;
   }

   @Override
   public JSONObject run() throws AlgoliaException {
      try {
         final JSONObject body = new JSONObject().put("params", AbstractQuery.buildParams(query.parameters));
         return client.postRequest("/1/places/query", null, body.toString(), true, null);
      } catch (JSONException ex) {
         // run may only throw AlgoliaException, so a JSON building failure is rethrown as an
         // unchecked exception.
         throw new RuntimeException(ex);
      }
   }
}
