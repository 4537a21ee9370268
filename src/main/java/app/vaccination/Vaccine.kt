/*
 * Describes a vaccine by the diseases it covers, start and end dates, display name and highlight
 * flag, for Firebase and Android parcels. createFromParcel must read fields in writeToParcel's
 * exact order; Vaccination embeds these values inside its own parcel, so any mismatch shifts every
 * later field.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude

data class Vaccine(
    @get:Exclude @set:Exclude var uid : String? = null ,
    var disease : ArrayList<String> = arrayListOf(),
    var endDate: Long = 0,
    var highlighted: Boolean = false,
    var name : String = "" ,
    var startDate: Long = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        writeString(uid)
        writeStringList(disease)
        writeLong(endDate)
        // Stored as 1 or 0; the creator reads any nonzero value back as true.
        writeInt(if (highlighted) 1 else 0)
        writeString(name)
        writeLong(startDate)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<Vaccine> {
        override fun createFromParcel(parcel: Parcel): Vaccine {
            return Vaccine(
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readLong(),
                parcel.readInt()!=0,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Vaccine?> {
            return arrayOfNulls(size)
        }
    }
}
