/*
 * Sets up an Algolia search client for the Places service. The DSN host comes first, followed by
 * three fallback hosts in random order, and the same list is used for reads and writes. Queries
 * sent through this client therefore reach the Places hosts instead of the application's own
 * search hosts.
 */
package app.places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlacesClient extends com.algolia.search.saas.AbstractClient {
   public PlacesClient(String applicationID, String apiKey) {
      super(applicationID, apiKey, null, null);
      // Arrays.asList gives a fixed-size list, but shuffle only swaps elements, so it works on
      // that list.
      List<String> hosts = Arrays.asList("places-1.algolianet.com", "places-2.algolianet.com", "places-3.algolianet.com");
      Collections.shuffle(hosts);
      // DSN host first, then the shuffled fallback hosts, used for both host lists
      List<String> readHosts = new ArrayList<>(hosts.size() + 1);
      readHosts.add("places-dsn.algolia.net");
      readHosts.addAll(hosts);
      String[] hostArray = readHosts.toArray(new String[readHosts.size()]);
      if (hostArray.length == 0) {
         throw new IllegalArgumentException("Hosts array cannot be empty");
      }
      setReadHosts(hostArray);
      if (hostArray.length == 0) {
         throw new IllegalArgumentException("Hosts array cannot be empty");
      }
      setWriteHosts(hostArray);
   }
}
