/*
 * TimelineElement groups diseases, processed boosters, a status and vaccinations for one entry of
 * a Timeline. writeToParcel emits three length-prefixed lists with the status between the boosters
 * and the vaccinations. The creator must read them in that same sequence.
 */
package app.vaccination

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import app.kid.KidAgeFormatter

import java.util.ArrayList

import org.threeten.bp.LocalDateTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

data class TimelineElement(
    val diseases: List<Disease>,
    var processedBoosters: ArrayList<ProcessedBooster>,
    val status: TimelineElementStatus,
    var vaccinations: ArrayList<Vaccination>
) : Parcelable {
    // Label built from the first processed booster's exact date, or null without boosters.
    fun getLateDateLabel(context: Context): String? {
        if (processedBoosters.isEmpty()) {
            return null
        }
        // This uses the same conversion as ProcessedBooster.getLateDateLabel: exactDate must parse
        // as an ISO-8601 instant, is truncated to seconds, and is turned into a date in the
        // device's default zone.
        val lateDateTime =
            LocalDateTime.ofInstant(Instant.ofEpochSecond(Instant.parse(processedBoosters[0].exactDate).epochSecond), ZoneId.systemDefault())
        return KidAgeFormatter.instance.vaccineNoticeText(context, lateDateTime.toLocalDate())
    }

    override fun describeContents() = 0

    /**
     * Each list is preceded by its size so the reader knows where it ends, e.g. 2 diseases, no
     * boosters and 1 vaccination give 2, disease, disease, 0, status, 1, vaccination.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(diseases.size)
        diseases.forEach { it.writeToParcel(out, flags) }
        out.writeInt(processedBoosters.size)
        processedBoosters.forEach { it.writeToParcel(out, flags) }
        status.writeToParcel(out, flags)
        out.writeInt(vaccinations.size)
        vaccinations.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineElement> = TimelineElementCreator()

        private class TimelineElementCreator : Parcelable.Creator<TimelineElement> {
            override fun createFromParcel(parcel: Parcel): TimelineElement {
                // Each loop counts down from the size read just before it; reading in any order
                // other than the one writeToParcel uses would misread every following field.
                var diseaseCount = parcel.readInt()
                val diseases = ArrayList<Disease>(diseaseCount)
                while (diseaseCount > 0) {
                    diseases.add(Disease.CREATOR.createFromParcel(parcel))
                    diseaseCount--
                }
                var boosterCount = parcel.readInt()
                val processedBoosters = ArrayList<ProcessedBooster>(boosterCount)
                while (boosterCount > 0) {
                    processedBoosters.add(ProcessedBooster.CREATOR.createFromParcel(parcel))
                    boosterCount--
                }
                // The status sits between the booster list and the vaccination count, matching the
                // position where it was written.
                val status = TimelineElementStatus.CREATOR.createFromParcel(parcel)
                var vaccinationCount = parcel.readInt()
                val vaccinations = ArrayList<Vaccination>(vaccinationCount)
                while (vaccinationCount > 0) {
                    vaccinations.add(Vaccination.CREATOR.createFromParcel(parcel))
                    vaccinationCount--
                }
                return TimelineElement(diseases, processedBoosters, status, vaccinations)
            }

            override fun newArray(size: Int) = arrayOfNulls<TimelineElement>(size)
        }
    }
}
