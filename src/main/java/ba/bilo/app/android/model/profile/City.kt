/*
 * Is the Parcelable birthplace value. writeToParcel and CREATOR write and read the name and then
 * the zip code, so both must keep the same order.
 */
package ba.bilo.app.android.model.profile

import android.os.Parcel
import android.os.Parcelable

/**
 * A kid's birthplace. Older records kept the zip code under zipeCode (see KidRepository.loadKids).
 */
data class City(var name: String = "", var zipCode: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(zipCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<City> = object : Parcelable.Creator<City> {
            // A null name in the parcel makes the !! throw. The zip code may be null and stays
            // null.
            override fun createFromParcel(parcel: Parcel) = City(parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<City>(size)
        }
    }
}
