/*
 * A Places query that stores each parameter as a string; withParam can be chained, and passing
 * null removes the parameter.
 */
package app.places;

import com.algolia.search.saas.AbstractQuery;

public class PlacesQuery extends AbstractQuery {
   public PlacesQuery() {
   }

   public PlacesQuery withParam(String name, Object value) {
      if (value == null) {
         this.parameters.remove(name);
      } else {
         // Values are kept as strings, so, for example, an Integer 5 is stored as "5".
         this.parameters.put(name, value.toString());
      }

      return this;
   }

   public PlacesQuery(PlacesQuery copy) {
      super(copy);
   }
}
