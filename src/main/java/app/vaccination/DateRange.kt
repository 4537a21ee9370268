/*
 * DateRange carries two strings through a Parcel, writing end before start; the creator reads them
 * in that same order, which matches the constructor's parameter order.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

data class DateRange(val end: String, val start: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(end)
        out.writeString(start)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateRange> = DateRangeCreator()

        private class DateRangeCreator : Parcelable.Creator<DateRange> {
            // The !! makes a null string in the parcel throw instead of building a DateRange.
            override fun createFromParcel(parcel: Parcel) =
                DateRange(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DateRange>(size)
        }
    }
}
