/*
 * Delta parcels two ints, max then min, and the creator passes them to the constructor in read
 * order, so reordering either side would swap the two fields.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

data class Delta(val max: Int, val min: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(max)
        out.writeInt(min)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Delta> = DeltaCreator()

        private class DeltaCreator : Parcelable.Creator<Delta> {
            override fun createFromParcel(parcel: Parcel) = Delta(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Delta>(size)
        }
    }
}
