/*
 * Holds a timeline entry's description and a numeric state that toState turns into the State enum,
 * and writes both to an Android Parcel and reads them back in the same order.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

data class TimelineElementStatus(
    val description: String,
    val state: Int
    ) : Parcelable {
    enum class State{
        UpToDate,
        Todo,
        Late
    }
    fun toState() = State.values()[state]
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        writeString(description)
        writeInt(state)
    }
    override fun describeContents(): Int =0
    companion object CREATOR : Parcelable.Creator<TimelineElementStatus>{
        override fun createFromParcel(parcel: Parcel): TimelineElementStatus = TimelineElementStatus(
            parcel.readString()!!,
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<TimelineElementStatus?> = arrayOfNulls(size)
    }
}
