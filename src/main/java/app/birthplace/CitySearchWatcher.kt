/*
 * Turns each edit of the birth place activity's input field into a city search. The watcher
 * toggles the result list's visibility, builds a places query from the field's upper-cased text,
 * and starts a request that reports back through a dispatcher built on the activity. Only
 * onTextChanged does any work; the before and after hooks are empty.
 */
package app.birthplace

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.auth.callbacks.CallbackDispatcher
import app.places.PlacesQuery
import app.places.PlacesQueryTask
import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity
import com.algolia.search.saas.FutureRequest
import org.json.JSONArray
import java.util.Locale

class CitySearchWatcher constructor(private val activity: BirthPlaceActivity) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val query = (activity.binding.inputField as EditText).text.toString()

        // The field itself is read rather than text. Empty text hides the result list and
        // sends nothing; otherwise every change starts a new request.
        if ((activity.binding.inputField as EditText).text.isEmpty()) {
            (activity.binding.recyclerView as RecyclerView).visibility = View.GONE
        } else {
            (activity.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
            // Upper-casing uses the root locale, so the query does not change with the device
            // language.
            val upperQuery = query.uppercase(Locale.ROOT)

            if (upperQuery.isNotEmpty()) {
                // The query asks for cities only, at most 30 hits, in French and limited to
                // France; the country list is passed as a serialized JSON array string.
                val placesQuery = PlacesQuery().apply {
                    withParam("query", upperQuery)
                    withParam("type", "city")
                    withParam("hitsPerPage", 30)
                    withParam("language", "fr")
                    withParam("countries", JSONArray().also {
                        arrayOf("fr").forEach { country -> it.put(country) }
                    }.toString())
                }
                // The request works on its own copy of the query
                val request: FutureRequest = PlacesQueryTask(
                    activity.placesClient,
                    CallbackDispatcher(activity),
                    PlacesQuery(placesQuery)
                )
                // Nothing here cancels an earlier request, so fast typing can leave several
                // requests running at once.
                request.start()
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {}

}
