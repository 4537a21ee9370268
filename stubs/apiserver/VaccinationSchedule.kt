// Stand-in for the app's REST API server (part of apiserver.ApiServer): the vaccination schedule
// the server ships (vaccination-schedule.json) and what it computes from it for one kid, the
// timeline and the onboarding diseases. JSON names follow the app's Gson models
// (app.vaccination.*, onboarding.OnBoardingDiseases).
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class VaccinationSchedule(private val json: JsonObject) {

    /** One dose of an element, as the schedule file gives it, with its dates for one kid. */
    private class Dose(val booster: JsonObject, val exact: LocalDate) {
        private fun delta(name: String) = booster.getAsJsonObject("delta")?.get(name)?.asLong ?: 0L
        val start: LocalDate = exact.minusMonths(delta("min"))
        val end: LocalDate = exact.plusMonths(delta("max"))
        val optional = booster.get("optionnal")?.asBoolean ?: false
    }

    private val names: Map<String, String> =
        json.getAsJsonArray("diseases").associate { it.asJsonObject["code"].asString to it.asJsonObject["name"].asString }

    private val elements: List<JsonObject> = json.getAsJsonArray("elements").map { it.asJsonObject }

    private fun codes(element: JsonObject) = element.getAsJsonArray("diseases").map { it.asString }

    /**
     * The kid's timeline: one element per schedule element with its diseases, the vaccinations
     * of the book that cover one of them (by date), the doses still to give with their dates, and
     * its status: late once a required dose's range has ended, to do while one's range is open,
     * else up to date. The timeline's late date is the earliest end of a required dose to give.
     * vaccinations maps the book's ids to their stored values.
     */
    fun timeline(birthSeconds: Long, vaccinations: Map<String, Any?>, today: LocalDate): JsonObject {
        val birth = date(birthSeconds)
        val gson = Gson()
        val book = vaccinations.mapNotNull { (id, value) ->
            (gson.toJsonTree(value) as? JsonObject)?.also { it.addProperty("id", id) }
        }.sortedBy { it["date"]?.asLong ?: 0L }
        var lateDate: LocalDate? = null
        val timeline = JsonArray()
        for (element in elements) {
            val codes = codes(element)
            val given = book.filter { v ->
                v.getAsJsonObject("vaccine")?.getAsJsonArray("disease")?.any { it.asString in codes } == true
            }
            val boosters = element.getAsJsonArray("boosters").map { it.asJsonObject }
            // Each dose is due its interval after the one before it (the first after birth).
            var previous = if (given.isEmpty()) birth else date(given.last()["date"].asLong)
            val doses = boosters.drop(given.size).map { booster ->
                Dose(booster, previous.plusMonths(booster["interval"].asLong)).also { previous = it.exact }
            }.filter { !today.isAfter(birth.plusMonths(it.booster["maxAge"].asLong)) }
            val required = doses.filter { !it.optional }
            val state = when {
                required.any { it.end.isBefore(today) } -> 2
                required.any { !it.start.isAfter(today) } -> 1
                else -> 0
            }
            required.minOfOrNull { it.end }?.let { if (lateDate == null || it.isBefore(lateDate)) lateDate = it }
            timeline.add(JsonObject().apply {
                add("diseases", JsonArray().apply {
                    codes.forEach { code ->
                        add(JsonObject().apply {
                            addProperty("code", code)
                            addProperty("custom", false)
                            addProperty("name", names[code] ?: code)
                        })
                    }
                })
                add("processedBoosters", JsonArray().apply {
                    doses.forEachIndexed { i, dose ->
                        add(JsonObject().apply {
                            add("booster", dose.booster)
                            add("dateRange", JsonObject().apply {
                                addProperty("end", iso(dose.end))
                                addProperty("start", iso(dose.start))
                            })
                            addProperty("exactDate", iso(dose.exact))
                            addProperty("description", "Dose ${given.size + i + 1} of ${boosters.size}")
                        })
                    }
                })
                add("status", JsonObject().apply {
                    addProperty("description", listOf("à jour", "à faire", "en retard")[state])
                    addProperty("state", state)
                })
                add("vaccinations", JsonArray().apply { given.forEach { add(it) } })
            })
        }
        return JsonObject().apply {
            add("timeline", timeline)
            addProperty("lateDate", lateDate?.let { iso(it) } ?: "")
        }
    }

    /**
     * The onboarding diseases: one entry per schedule element whose first dose could already have
     * been given to a kid born then, with the element's codes and disease names.
     */
    fun onboardingDiseases(birthSeconds: Long, today: LocalDate): JsonArray {
        val birth = date(birthSeconds)
        val list = JsonArray()
        for (element in elements) {
            val booster = element.getAsJsonArray("boosters")[0].asJsonObject
            if (Dose(booster, birth.plusMonths(booster["interval"].asLong)).start.isAfter(today)) continue
            val codes = codes(element)
            list.add(JsonObject().apply {
                add("codes", JsonArray().apply { codes.forEach { add(it) } })
                addProperty("description", codes.joinToString(", ") { names[it] ?: it })
            })
        }
        return list
    }

    /** Epoch seconds of a day's start (UTC), the form the app stores as a kid's late date. */
    fun epochSeconds(isoDate: String): Long = if (isoDate.isEmpty()) 0L else Instant.parse(isoDate).epochSecond

    private fun date(epochSeconds: Long) = Instant.ofEpochSecond(epochSeconds).atZone(ZoneOffset.UTC).toLocalDate()

    private fun iso(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toString()

    companion object {
        /** The schedule file shipped beside this class. */
        @JvmStatic
        fun load(): VaccinationSchedule =
            VaccinationSchedule::class.java.getResourceAsStream("vaccination-schedule.json")!!.use {
                VaccinationSchedule(JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject)
            }
    }
}
