/*
 * Is a Parcelable kid record. The Firebase model's genderValue maps the stored ordinal to an enum.
 */
package ba.bilo.app.android.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.Exclude

/**
 * A parent's kid, stored under user-kids/<uid>/<id>. birthDate, lateDate, createdAt and updatedAt
 * are epoch seconds (lateDate 0 = none). The gender is stored as the ordinal of [Gender]; older
 * records kept it under genderValue, which is still read but no longer written.
 */
data class Kid(
    var id: String = "",
    var name: String = "",
    var firstName: String = "",
    var birthDate: Long = 0,
    var gender: Int = 0,
    var city: City? = null,
    var isOnboardingDone: Boolean = false,
    var lateDate: Long = 0,
    var createdAt: Long = 0,
    var updatedAt: Long? = null,
    var platform: String? = null,
    var appVersion: String? = null
) : Parcelable {
    enum class Gender { Male, Female }

    /**
     * The getter falls back to Male for any out-of-range ordinal: gender 1 gives Female, and
     * gender 7 or -1 gives Male. The setter writes back only the ordinal.
     */
    var genderValue: Gender
        @Exclude get() = Gender.values().getOrElse(gender) { Gender.Male }
        set(value) {
            gender = value.ordinal
        }

    override fun describeContents() = 0

    /**
     * The write order here is the read order in createFromParcel, argument by argument. Adding a
     * field means changing both in the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(firstName)
        out.writeLong(birthDate)
        out.writeInt(gender)
        // The city is written with its own class's CREATOR and may be null.
        out.writeParcelable(city, flags)
        // The boolean travels as an int, 1 or 0, and is read back as != 0.
        out.writeInt(if (isOnboardingDone) 1 else 0)
        out.writeLong(lateDate)
        out.writeLong(createdAt)
        // writeValue is used so that a null updatedAt survives the round trip, which writeLong
        // could not carry.
        out.writeValue(updatedAt)
        out.writeString(platform)
        out.writeString(appVersion)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Kid> = object : Parcelable.Creator<Kid> {
            override fun createFromParcel(parcel: Parcel) = Kid(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readInt(),
                parcel.readParcelable(City::class.java.classLoader), parcel.readInt() != 0, parcel.readLong(), parcel.readLong(),
                parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Kid>(size)
        }
    }
}
