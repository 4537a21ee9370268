package app.birthplace

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.auth.callbacks.CallbackDispatcher
import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity
import org.json.JSONArray
import java.util.Locale

class CitySearchWatcher constructor(private val activity: BirthPlaceActivity) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        val query = activity.binding.citySearch.text.toString()

        // The field itself is read rather than charSequence. Empty text hides the result list and
        // sends nothing; otherwise every change starts a new request.
        if (activity.binding.citySearch.text.isEmpty()) {
            activity.binding.recyclerView.visibility = View.GONE
        } else {
            val text = activity.binding.citySearch.text.subSequence(0, 1)
            text.toString().uppercase(Locale.ROOT)

            activity.binding.recyclerView.visibility = View.VISIBLE
            // Locale.ROOT keeps the upper-casing independent of the device language.
            val upperQuery = query.uppercase(Locale.ROOT)

            if (upperQuery.isNotEmpty()) {
                val placesQuery = t4.c_2().apply {
                    b("query", upperQuery)
                    b("type", "city")
                    b("hitsPerPage", 30)
                    b("language", "fr")
                    // Countries go as a JSON array string, here ["fr"].
                    b("countries", JSONArray().also {
                        arrayOf("fr").forEach { country -> it.put(country) }
                    }.toString())
                }
                // The request works on its own copy of the query
                val firstPlaceAsyncTask: com.algolia.search.saas.b_2 = t4.a_2(
                    activity.placesClient,
                    CallbackDispatcher(activity),
                    t4.c_2(placesQuery)
                )
                firstPlaceAsyncTask.b.execute(firstPlaceAsyncTask.e)
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {}

}
