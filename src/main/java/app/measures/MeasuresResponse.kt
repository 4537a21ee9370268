/*
 * Wraps one Measures value so it can travel in a Parcel. Writing and reading both delegate
 * entirely to Measures, so the parcel layout is exactly that of Measures, with nothing added.
 */
package app.measures

import android.os.Parcel
import android.os.Parcelable

data class MeasuresResponse (
    var measures: Measures,

    ) : Parcelable {
    constructor(parcel: Parcel) : this(Measures.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        measures.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MeasuresResponse> {
        override fun createFromParcel(parcel: Parcel): MeasuresResponse = MeasuresResponse(parcel)
        override fun newArray(size: Int): Array<MeasuresResponse?> = arrayOfNulls(size)
    }
}
