/*
 * ProcessedBooster pairs a Booster and its DateRange with an exactDate and a description. It
 * serializes by delegating to the nested types' own parcel methods before writing its two strings.
 * Its label helper turns exactDate into a local date for KidAgeFormatter.
 */
package app.vaccination

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import app.kid.KidAgeFormatter

import org.threeten.bp.LocalDateTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

data class ProcessedBooster(
    val booster: Booster,
    val dateRange: DateRange,
    var exactDate: String,
    var description: String
) : Parcelable {
    fun getLateDateLabel(context: Context): String {
        // exactDate must be an ISO-8601 instant such as 2021-03-01T10:15:30Z or Instant.parse
        // throws; the instant is cut to whole seconds and moved into the device's default zone, so
        // near midnight the date can differ from the UTC day.
        val lateDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(Instant.parse(exactDate).epochSecond), ZoneId.systemDefault())
        return KidAgeFormatter.instance.vaccineNoticeText(context, lateDateTime.toLocalDate())
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        booster.writeToParcel(out, flags)
        dateRange.writeToParcel(out, flags)
        out.writeString(exactDate)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessedBooster> = ProcessedBoosterCreator()

        private class ProcessedBoosterCreator : Parcelable.Creator<ProcessedBooster> {
            override fun createFromParcel(parcel: Parcel) =
                ProcessedBooster(
                    Booster.CREATOR.createFromParcel(parcel),
                    DateRange.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!, parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<ProcessedBooster>(size)
        }
    }
}
