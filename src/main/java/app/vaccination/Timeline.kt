/*
 * Timeline wraps the list of TimelineElements, which Gson fills from the JSON key "timeline",
 * together with a lateDate string. Parcelling writes the element count, each element, then
 * lateDate, and the creator reads them back in that same order.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Timeline(
    @field:SerializedName("timeline") var timelineElements: List<TimelineElement>,
    val lateDate: String
) : Parcelable {
    fun hasData() = !timelineElements.isEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(timelineElements.size)
        timelineElements.forEach { it.writeToParcel(out, flags) }
        out.writeString(lateDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Timeline> = TimelineCreator()

        private class TimelineCreator : Parcelable.Creator<Timeline> {
            override fun createFromParcel(parcel: Parcel): Timeline {
                // The count read first sizes the list and drives the loop, so exactly that many
                // elements are consumed before lateDate is read; a count of 0 gives an empty list.
                var count = parcel.readInt()
                val list = ArrayList<TimelineElement>(count)
                while (count > 0) {
                    list.add(TimelineElement.CREATOR.createFromParcel(parcel))
                    count--
                }
                return Timeline(list, parcel.readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<Timeline>(size)
        }
    }
}
