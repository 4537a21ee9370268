/*
 * Describes one vaccination record, with its date, nested Vaccine, bundle number and optional
 * creation details, for use with Firebase Realtime Database, Gson and Android parcels.
 * createFromParcel reads fields in exactly the order writeToParcel writes them and hands the
 * nested Vaccine to Vaccine's own writer and creator, so these methods must change together.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

data class Vaccination (
    @get:Exclude @set:Exclude var id :String?,  //id
    var date : Long,  //vaccination date
    var vaccine : Vaccine,
    @field:SerializedName("bundle-number") @get:PropertyName("bundle-number") @set:PropertyName("bundle-number") var bundle_number : String?,
    var createdAt: Long? = null,
    var platform: String? = null,
    var appVersion: String? = null,
) :Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeLong(date)
        vaccine.writeToParcel(this, flags)
        writeString(bundle_number)
        // A 1 or 0 flag comes before the timestamp so null survives the round trip: null writes
        // only 0, and 500 writes 1 then 500.
        createdAt?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        writeString(platform)
        writeString(appVersion)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Vaccination> {
        override fun createFromParcel(parcel: Parcel): Vaccination {
            return Vaccination(
                parcel.readString(),
                parcel.readLong(),
                Vaccine.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Vaccination?> {
            return arrayOfNulls(size)
        }
    }
}
